/*
 * Holds one action log record as a flat set of values (account, action, field, object, parent,
 * location and user data, plus old, new and change values), mapped by XStream aliases to an
 * ActionLog element with a child element for each field that is not null. Every field has a plain
 * getter and setter with no checks, so null and any text pass through unchanged. A clone method
 * lets a record be copied on its own.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

@XStreamAlias("ActionLog")
public class ActionLog implements Cloneable {
    /**
     * Primitive long, as is locationId. An unset value is 0 and is still written as an element,
     * and an element missing on read leaves the field at 0.
     */
    @XStreamAlias("AccountId")
    private long accountId;
    @XStreamAlias("AccountNo")
    private String accountNo;
    /**
     * Dates and times here are plain strings. Nothing parses or checks their format, so any text
     * is kept and written back as given.
     */
    @XStreamAlias("ActionDate")
    private String actionDate;
    @XStreamAlias("ActionLogDate")
    private String actionLogDate;
    /**
     * An arbitrary-precision id written as decimal digits. It stays null until set, and XStream
     * writes no element for a null field.
     */
    @XStreamAlias("ActionLogId")
    private BigInteger actionLogId;
    @XStreamAlias("ActionType")
    private String actionType;
    /**
     * The old, new and change values are all strings, so typed data is held as text and no
     * relation among the three is enforced here.
     */
    @XStreamAlias("ChangeValue")
    private String changeValue;
    @XStreamAlias("FieldCode")
    private String fieldCode;
    @XStreamAlias("FieldId")
    private String fieldId;
    @XStreamAlias("FieldName")
    private String fieldName;
    @XStreamAlias("FieldType")
    private String fieldType;
    /**
     * This is the only field without an alias, so XStream names its element isDirty, after the
     * field. It is a String, not a boolean, so any text is stored and written unchanged.
     */
    private String isDirty;
    @XStreamAlias("LocationId")
    private long locationId;
    @XStreamAlias("LocationName")
    private String locationName;
    @XStreamAlias("NewValue")
    private String newValue;
    @XStreamAlias("ObjectCode")
    private String objectCode;
    @XStreamAlias("ObjectId")
    private String objectId;
    @XStreamAlias("ObjectName")
    private String objectName;
    @XStreamAlias("ObjectType")
    private String objectType;
    @XStreamAlias("OldValue")
    private String oldValue;
    /**
     * The four parent fields use the same code, id, name and type split as the object fields.
     * Nothing links them to objectId or checks that they are set together.
     */
    @XStreamAlias("ParentCode")
    private String parentCode;
    @XStreamAlias("ParentId")
    private String parentId;
    @XStreamAlias("ParentName")
    private String parentName;
    @XStreamAlias("ParentType")
    private String parentType;
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("UserFullName")
    private String userFullName;
    @XStreamAlias("UserName")
    private String userName;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public String getActionLogDate() {
        return actionLogDate;
    }

    public void setActionLogDate(String actionLogDate) {
        this.actionLogDate = actionLogDate;
    }

    public BigInteger getActionLogId() {
        return actionLogId;
    }

    public void setActionLogId(BigInteger actionLogId) {
        this.actionLogId = actionLogId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getChangeValue() {
        return changeValue;
    }

    public void setChangeValue(String changeValue) {
        this.changeValue = changeValue;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * Returns the raw text, or null when it was never set. Callers compare strings rather than
     * test a flag.
     */
    public String getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(String isDirty) {
        this.isDirty = isDirty;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public String getObjectCode() {
        return objectCode;
    }

    public void setObjectCode(String objectCode) {
        this.objectCode = objectCode;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getRegDttm() {
        return regDttm;
    }

    public void setRegDttm(String regDttm) {
        this.regDttm = regDttm;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Shallow copy, used by Order.clone for its action log list.
     */
    public Object clone() {
        // Object.clone copies each field value, and every field is a primitive, a String or a
        // BigInteger. The copy therefore shares no mutable state, and a setter called on the copy
        // leaves the original unchanged.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This branch cannot be reached because the class implements Cloneable. Wrapping the
            // exception in AssertionError keeps CloneNotSupportedException out of the method
            // signature.
            throw new AssertionError(e);
        }
    }
}
