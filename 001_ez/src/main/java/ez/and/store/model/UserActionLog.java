/*
 * Holds one log entry as a flat bean that XStream maps to and from XML, each alias naming the
 * child element of its field. Accessors store and return values unchanged, with no checks. Most
 * ids are Long and stay null when their element is absent, while actionLogId and serialVersionUID
 * are primitive and default to 0. Several items come in pairs: desktop, page, window and target as
 * a String code and a String id, session and action as a String code and a Long id, and group,
 * module and use case as a key and a name.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UserActionLog")
public class UserActionLog {
    /**
     * Long rather than long, so an entry without AccessType keeps null; unboxing a null Long here
     * throws NullPointerException, and the same holds for every Long field in this class.
     */
    @XStreamAlias("AccessType")
    private Long accessType;
    @XStreamAlias("AccountId")
    private Long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    /**
     * ActionCode is text and ActionId a Long; the class stores them independently and keeps no
     * link between them.
     */
    @XStreamAlias("ActionCode")
    private String actionCode;
    /**
     * Kept as text in whatever format the XML carries; nothing parses it, so any ordering by it is
     * ordering by string.
     */
    @XStreamAlias("ActionDate")
    private String actionDate;
    @XStreamAlias("ActionId")
    private Long actionId;
    /**
     * The one primitive id: it reads as 0 when absent, so 0 cannot be told apart from a missing
     * id.
     */
    @XStreamAlias("ActionLogId")
    private long actionLogId;
    @XStreamAlias("ActionName")
    private String actionName;
    /**
     * Written only through setApplicationName; with no getter, its value leaves the object when
     * XStream serializes the fields.
     */
    @XStreamAlias("ApplicationName")
    private String applicationName;
    @XStreamAlias("Description")
    private String description;
    /**
     * The code and id of desktop, page, window and target are both Strings, so these ids are never
     * parsed as numbers here.
     */
    @XStreamAlias("DesktopCode")
    private String desktopCode;
    @XStreamAlias("DesktopId")
    private String desktopId;
    @XStreamAlias("DeviceType")
    private String deviceType;
    /**
     * Group, module and use case each pair a key with a name, stored as given with nothing tying
     * one to the other.
     */
    @XStreamAlias("GroupKey")
    private String groupKey;
    @XStreamAlias("GroupName")
    private String groupName;
    /**
     * Has no alias of its own, so when annotations are processed XStream uses the field name
     * isDirty for its element; as a Boolean it may be null.
     */
    private Boolean isDirty;
    @XStreamAlias("LocationId")
    private Long locationId;
    @XStreamAlias("LocationName")
    private String locationName;
    @XStreamAlias("ModuleKey")
    private String moduleKey;
    @XStreamAlias("ModuleName")
    private String moduleName;
    @XStreamAlias("PageCode")
    private String pageCode;
    @XStreamAlias("PageId")
    private String pageId;
    /**
     * A plain instance field with a setter only; XStream reads and writes it as data, and it is
     * not the static constant Java serialization uses.
     */
    @XStreamAlias("SerialVersionUID")
    private long serialVersionUID;
    @XStreamAlias("SessionCode")
    private String sessionCode;
    /**
     * SessionId is a Long while SessionCode is text, unlike the all-String code and id pairs.
     */
    @XStreamAlias("SessionId")
    private Long sessionId;
    /**
     * Stored as a Long with no range check; any value from the XML is kept.
     */
    @XStreamAlias("Severity")
    private Long severity;
    @XStreamAlias("TargetCode")
    private String targetCode;
    @XStreamAlias("TargetId")
    private String targetId;
    @XStreamAlias("UseCaseKey")
    private String useCaseKey;
    @XStreamAlias("UseCaseName")
    private String useCaseName;
    /**
     * UserFullName, UserName and UserType are stored as given beside UserId, with nothing here
     * tying them to it.
     */
    @XStreamAlias("UserFullName")
    private String userFullName;
    @XStreamAlias("UserId")
    private Long userId;
    @XStreamAlias("UserName")
    private String userName;
    @XStreamAlias("UserType")
    private String userType;
    @XStreamAlias("WindowCode")
    private String windowCode;
    @XStreamAlias("WindowId")
    private String windowId;
    @XStreamAlias("WindowTitle")
    private String windowTitle;

    public Long getAccessType() {
        return accessType;
    }

    public void setAccessType(Long accessType) {
        this.accessType = accessType;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public Long getActionId() {
        return actionId;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public long getActionLogId() {
        return actionLogId;
    }

    public void setActionLogId(long actionLogId) {
        this.actionLogId = actionLogId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesktopCode() {
        return desktopCode;
    }

    public void setDesktopCode(String desktopCode) {
        this.desktopCode = desktopCode;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the Boolean as held, so it is null until set or read; Boolean.TRUE.equals on the
     * result avoids unboxing a null.
     */
    public Boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSerialVersionUID(long serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public Long getSeverity() {
        return severity;
    }

    public void setSeverity(Long severity) {
        this.severity = severity;
    }

    public String getTargetCode() {
        return targetCode;
    }

    public void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUseCaseKey() {
        return useCaseKey;
    }

    public void setUseCaseKey(String useCaseKey) {
        this.useCaseKey = useCaseKey;
    }

    public String getUseCaseName() {
        return useCaseName;
    }

    public void setUseCaseName(String useCaseName) {
        this.useCaseName = useCaseName;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getWindowCode() {
        return windowCode;
    }

    public void setWindowCode(String windowCode) {
        this.windowCode = windowCode;
    }

    public String getWindowId() {
        return windowId;
    }

    public void setWindowId(String windowId) {
        this.windowId = windowId;
    }

    public String getWindowTitle() {
        return windowTitle;
    }

    /**
     * Stores the title as given, null included; the class never derives it from WindowId or
     * WindowCode.
     */
    public void setWindowTitle(String windowTitle) {
        this.windowTitle = windowTitle;
    }
}
