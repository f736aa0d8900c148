/*
 * Builds and evolves the app's local SQLite schema through Android's SQLiteOpenHelper. One shared
 * helper from getInstance opens the file named by EzSettings.getDatabase() at version 29. For a
 * new file the framework calls onCreate, which runs createDb to make the tables, indexes and the
 * ViewTableStatus view. For an older file it calls onUpgrade, which drops the view, creates
 * missing tables and adds missing columns using checkColumnExists. For files below version 29 it
 * also saves each listed table to a _temp copy, recreates it through createDbChangeType, copies
 * rows back by the column list from getColumnStrings, and finally recreates the view.
 */
package ez.and.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ez.and.settings.EzSettings;

/**
 * Holds one schema definition for new installs (createDb) and a stepwise path for existing files
 * (onUpgrade). A change to a table has to be made in createDb, in the column checks of onUpgrade
 * for existing files, and in createDbChangeType if that table is rebuilt. Otherwise fresh and
 * upgraded databases end up with different columns.
 */
public class EzSqliteHelper extends SQLiteOpenHelper {

    /**
     * Schema version passed to SQLiteOpenHelper. The framework compares it with the version stored
     * in the file: it calls onCreate when the file is new, or onUpgrade when the stored value is
     * lower, and then stores this number. Raising it is what makes existing installs run onUpgrade
     * again. A stored value above it reaches onDowngrade, which this class does not override.
     */
    private static final int DATABASE_VERSION=29;
    /**
     * Threshold for the table rebuild in onUpgrade: only files whose stored version is below it
     * get migrateChangeTypeColumn. It equals DATABASE_VERSION, so every upgrade to 29 rebuilds,
     * e.g. stored 27 → 27 < 29 → rebuild. If DATABASE_VERSION later became 30 while this stayed
     * 29, a 29→30 upgrade would skip the rebuild, but a 28→30 upgrade would still run it.
     */
    private static final int DATABASE_VERSION_CHANGE_TYPE=29;
    /**
     * Shared helper handed out by getInstance. It stays null until the first call and is then
     * reused, so every caller of getInstance works with the database this one helper opens.
     */
    private static EzSqliteHelper instance;
    
    /**
     * File name read from EzSettings once, when this class is initialized, and passed to
     * SQLiteOpenHelper by the private constructor. The field is assigned only here, so a later
     * change in settings does not change the file used by a helper already built.
     */
    private static String DATABASE_NAME    = EzSettings.getDatabase();    

    /**
     * Lets a caller pick the file name, cursor factory and version. An object made this way is
     * separate from the shared instance and runs onCreate or onUpgrade against whatever name and
     * version it was given.
     */
    public EzSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Uses DATABASE_NAME and DATABASE_VERSION with the default cursor factory (null), which ties
     * the shared helper to the schema version defined in this class.
     */
    private EzSqliteHelper(Context context) { // singleton class, so: make constructor private
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds the helper on the first call, using that call's context, and returns the same object
     * afterwards; contexts passed on later calls are ignored. Constructing an SQLiteOpenHelper
     * does not open the file, so onCreate or onUpgrade run only when a database is first requested
     * from the helper.
     */
    public static EzSqliteHelper getInstance(Context context) {
        if (instance == null) //create the singleton instance
            instance = new EzSqliteHelper(context);
        return instance;
    }

    /**
     * Called by SQLiteOpenHelper only when the file has no schema version yet. The framework then
     * stores DATABASE_VERSION, so a newly created database skips onUpgrade at this version and
     * must already have every column that onUpgrade would add.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {    	
        createDb(db);
    }

    /**
     * Creates the current schema in one pass. The statements use plain CREATE TABLE and CREATE
     * VIEW, which fail if the object already exists, so this is meant for an empty file. Because
     * the framework wraps onCreate in a transaction, a failure part way leaves no tables behind
     * and the version unset.
     */
    private void createDb(SQLiteDatabase db) {
        // Product rows, with prices as real and ids as text. The columns accountNo,
        // DefaultTaxCategoryId, priceBigSale, action, syncAttempt, isDirty and syncStatus are the
        // ones onUpgrade adds to older files when missing, so their spelling here has to match
        // those checks.
        db.execSQL("CREATE TABLE Products (accountId integer, locationId integer, accountNo text, productId text, productName text, productNameAsci text,categoryName text,defaultProductCategoryId text, defaultProductUnitId text, dispStatus text, manufactureId text, manufactureName text, price real, priceBigSale real, productCode text, productType text, unitName text, wholesalePrice real, regDttm text, regUser text, updDttm text, updUser text,productMaterialOption text, productBalanceOption text, descriptions text, TaxPercent real, GuaranteeTime integer, GuaranteeTimeUnit text  ,ShortDescription  text, DefaultTaxCategoryId text, action text, syncAttempt integer, isDirty text, syncStatus text) ");
        // Indexes on productId and on the accountId/locationId pair. IF NOT EXISTS makes the
        // statement a no-op when the index name is already present. Dropping Products during the
        // rebuild also drops these indexes, which is why createDbChangeType issues them again.
        db.execSQL("CREATE INDEX IF NOT EXISTS products_productId_idx ON Products(productId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS products_accountId_locationId_idx ON Products(accountId, locationId)");

        // Customer rows. accountNo, action, stateId, districtId, descriptions, syncAttempt,
        // syncStatus, isDirty, channelType and isClosePartner are the columns onUpgrade checks for
        // on older files. On a file that gains accountNo that way, existing rows get an empty
        // string.
        db.execSQL("CREATE TABLE Customers (accountId integer, locationId integer, customerId text, address text, birthday text, contactPhone text, customerCategoryId text, customerCategoryName text, customerCode text, customerFullName text, customerFullNameAsci text, customerType text, channelType text, dispStatus text,email text, isDefault text, mobile text, phone text, stateId text, districtId text, descriptions text, regDttm text, regUser text, updDttm text, updUser text, accountNo text, action text, syncAttempt integer, syncStatus text, isDirty text, isClosePartner text) ");
        db.execSQL("CREATE INDEX IF NOT EXISTS customers_customerId_idx ON Customers(customerId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS customers_accountId_locationId_idx ON Customers(accountId, locationId)");

        // Unit definitions. unitType is the one column onUpgrade adds here for older files.
        db.execSQL("CREATE TABLE ProductUnits (accountId integer, locationId integer, productUnitId text, dispStatus text, isDefault text, unitType integer, unitName text, regDttm text, regUser text, updDttm text, updUser text)");
        // Pairs a product with a unit, carrying a per-unit price, wholesale price and quantity.
        // The two indexes below serve lookups by product and unit together, and by account and
        // location. onUpgrade adds priceBigSale to older files and fills it with zero.
        db.execSQL("CREATE TABLE ProductUnitProducts (accountId integer, locationId integer, defaultUnit text, price real, productId text, productUnitId text, quantity real, unitName text, wholesalePrice real, priceBigSale real, regDttm text, regUser text, updDttm text, updUser text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS productUnitProducts_productId_productUnitId_idx ON ProductUnitProducts(productId, productUnitId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS productUnitProducts_accountId_locationId_idx ON ProductUnitProducts(accountId, locationId)");
        // Category tree rows, where ParentId, LevelDepth and TreePath place each row in the
        // hierarchy. Column names here start with capitals, unlike Products. SQLite matches
        // identifiers without regard to case, so queries may use either spelling.
        db.execSQL("CREATE TABLE ProductCategories (ProductCategoryId  text, AccountId  integer, AccountNo text, LocationId  integer, CategoryName text, CommissionRate real, Description text, DispStatus text, IsDefault text, LangId integer, LevelDepth integer, LinkRewrite text, MarginRate real, MetaDescription text, MetaKeywords text, MetaTitle text, ParentId  text, RegDttm text, RegUser text, TreePath text, UpdDttm text, UpdUser text)");

        // Stores and the Locations table below carry the same account and location keys as the
        // other tables but have no index. Neither is touched by the column checks in onUpgrade.
        // Locations is also not in the rebuild list, so on an upgraded file it keeps the
        // definition it first got.
        db.execSQL("CREATE TABLE Stores (accountId integer, locationId integer, locationType text, storeId text, accountNo text, address text, dispStatus text, email text, fax text, isDefault text, phone text, storeName text, storeType text, regDttm text, regUser text, updDttm text, updUser text)");
        db.execSQL("CREATE TABLE Locations (accountId integer, locationId integer, accountNo text, address text, dispStatus text, email text, fax text, isDefault text, phone text, locationName text, locationType text, regDttm text, regUser text, updDttm text, updUser text, phoneExt1 text, phoneExt2 text, mobile text, mobileExt1 text, mobileExt2 text)");
        // Account profile. AccountWorkflowId and AccountDomain are last because onUpgrade adds
        // them to older files with ALTER TABLE. SQLite appends such columns at the end in the
        // order they are added, which matches their place here.
        db.execSQL("CREATE TABLE Account (AccountId integer, AccountFullName text, AccountGroupId integer,AccountNo text, AccountPassword text, AccountType text, AccountUsername text, Address text, Birthday text, CityId integer,CompanyName text, ContactPhone text, CountryId integer,Description text, DispStatus text, DistrictId integer,Email text, Fax text, Gender text, Idcard text, LastLoginDttm text, LastLogoutDttm text, Mobile text, NewsletterOption text, PaymentNo text, Phone text, RegDttm text, RegUser text, ServiceId integer,SetupStatus text, StateId integer,TotalLocation text, TotalPos text, UpdDttm text, UpdUser text, Website text, ZoneId integer, CompanyCode text, EzCustomerId text, AccountWorkflowId integer, AccountDomain text)");

        // Card numbers per customer with issue and expiry text, keyed by CustomerCardId and
        // CustomerId. Rebuilt during the migration, but onUpgrade adds no columns to it.
        db.execSQL("CREATE TABLE CustomerCards ( CustomerCardId  text, CustomerId text, CardNumber text, IssueDttm text, ExpireDttm text, Description text, RegDttm text, RegUser text, UpdDttm text, UpdUser text, AccountId  integer, LocationId  integer)");
        // User rows with group, type and login name. The table is created here only: it is not in
        // the rebuild list and onUpgrade adds nothing to it.
        db.execSQL("CREATE TABLE Users (accountId integer, locationId integer, userId integer, accountNo text, address text, contactPhone text, description text, dispStatus text, email text, isDefault text, userFullName text, userGroupId integer, userName text, userPassword text, userType text, regDttm text, regUser text, updDttm text, updUser text)");

        // Point-of-sale device rows, indexed by posId for lookups by that id. tokenCode is
        // declared integer.
        db.execSQL("Create table Pos (accountId integer, locationId integer, posId text, accountNo text, dispStatus text, isDefault text, posCode text, posName text, posSerial text, posType text, tokenCode integer,  regDttm text, regUser text, updDttm text, updUser text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS pos_posId_idx ON Pos(posId)");
        // Name/value parameters per account and location, with the value kept as text in
        // ParamValue. Not part of the rebuild or the column checks.
        db.execSQL("Create table SystemParams ( ParamId  integer, AccountId  integer, LocationId  integer, AccountNo text, Description text, ParamName text, ParamValue text, RegDttm text, RegUser text, UpdDttm text, UpdUser text)");
        
        // Per-user, per-type code counters, where maxCode holds an integer next to
        // transactionType, transactionCode and transactionDate. Under SQLite's affinity rules, a
        // declared type that contains the letters INT gets integer affinity, and that rule applies
        // to the id column here.
        db.execSQL("Create table InvoiceCodes (accountId integer, locationId integer, id interger, transactionType text, transactionCode text, userId integer, tokenCode integer, transactionDate text, maxCode integer)");
        // Invoice headers. IsDirty, SyncStatus, Action, TaxDescription, CustomerAddress,
        // SurchargePercent, SurchargeAmount and PaymentByPoint are the columns onUpgrade checks
        // and appends on older files. Money fields are declared real, so amounts are stored as
        // floating point.
        db.execSQL("Create table Invoices (IsDirty text, SyncStatus text, Action text, InvoiceId  text, AccessType text, AccountId  integer, AccountNo text, Amount real, CancelDate text, CancelUser text, CfrDttm text, CfrUser text, ChangeAmount real, ChannelType text, ConfirmDate text, ConfirmUser text, CustomerId text, CustomerName text, CustomerAddress text, CustomerCode  Text, CustomerPhone text, CustomerCategoryId  text, CustomerCategoryName text, DeliveryDate text, DeliveryUser text, Description text, DispStatus text, EffectiveDate text, EffectiveTime text, FromUser text, IssueAmount real, IssueQuantity real, LoanAmount real, CommissionAmount real, LoyaltyPoints  integer, LocationId  integer, LocationName text, PackageDate text, PackageUser text, PartnerLocationId  integer, PartnerLocationName text, PayAmount real, CashAmount real, PaymentByBank real, PaymentByCash real, PaymentByOther real, PaymentByVoucher real, PaymentStatus text, PaymentType text, ProfitAmount real, Quantity real, ReceiveAmount real, ReceiveIssue text, ReceiveIssueName text, ReceiveQuantity real, ReductionAmount real, ReductionPercent real, RefTransactionCode text, RegDttm text, RegUser text, SupplierId text, SupplierName text, ToUser text, TotalAmount real, InvoiceCode text, InvoiceDate text, InvoiceName text, InvoiceFullName text, InvoiceType text, InvoiceUser text, UpdDttm text, UpdUser text, WholesaleAmount real, ProductAmount real, ProductReductionAmount real, DeviceType text, StoreId  text, StoreName text, PartnerStoreId  text, PreTaxAmount real, TaxAmount real, TableId  text, TableName text, AreaId  text, AreaName text, NumSynInvoice integer, CheckinDate text, CheckoutDate text, TaxDescription text, PaymentByPoint real, SurchargePercent real, SurchargeAmount real)");
        // invoiceCode here resolves to the InvoiceCode column because SQLite compares identifiers
        // case-insensitively. The third index extends the account/location pair with isDirty, so a
        // filter on all three can be served by one index.
        db.execSQL("CREATE INDEX IF NOT EXISTS invoices_invoiceCode_idx ON Invoices(invoiceCode)");
        db.execSQL("CREATE INDEX IF NOT EXISTS invoices_accountId_locationId_idx ON Invoices(accountId, locationId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS invoices_accountId_locationId_isDirty_idx ON Invoices(accountId, locationId, isDirty)");

        // Invoice line rows that point back to the header by InvoiceId and InvoiceCode. Each line
        // carries its own product, unit, price, tax and reduction values as columns.
        // TaxCategoryId, TaxCategoryName and InvoiceSurchargePercent are the columns onUpgrade
        // adds when missing.
        db.execSQL("Create table InvoiceDetails (InvoiceDetailId  text, AccessType text, AccountId  integer, AccountNo text, Amount real, AveragePrice real, BaseQuantity real, CategoryName text, CfrDttm text, CfrUser text, CurrentAveragePrice real, CustomerId text, CustomerName text,CustomerCategoryId  text, CustomerCategoryName text, DispStatus text, FromUser text, IndustryName text, IssueAmount real, IssueQuantity real, LocationId  integer, LocationName text, ManufactureId  text, ManufactureName text, PartnerLocationId  integer, PartnerLocationName text, Price real, ProductCategoryId  text, ProductCode text, ProductId  text, ProductName text, ProductPrice real, ProductType text, ProductUnitId  text, BaseUnitId  text, BaseUnitName text, ProfitAmount real, Quantity real, ReceiveAmount real, ReceiveIssue text, ReceiveIssueName text, ReceiveQuantity real, ReductionPercent real, ReductionPrice real, RegDttm text, RegUser text, SupplierId  text, SupplierName text, ToUser text, InvoiceCode text, InvoiceDate text, InvoiceId  text, InvoiceName text, InvoiceType text, InvoiceUser text, InvoiceFullName text, UnitName text, UpdDttm text, UpdUser text, WholesaleAmount real, WholesalePrice real, ProductAmount real, ReductionAmount real, ChannelType text, DeviceType text, StoreId  text, StoreName text, PartnerStoreId  text, productMaterialOption text, productBalanceOption text, description text, deliveryUser text, effectiveDate text, effectiveTime text, deliveryDate text,deliveryFullName text,SerialNumber text, GuaranteeDate text, TaxPercent real, InvoiceReductionPercent real, IncludeTaxAmount real, TaxAmount real, TaxCategoryId text, TaxCategoryName text, InvoiceSurchargePercent real)");
        db.execSQL("CREATE INDEX IF NOT EXISTS invoiceDetails_invoiceId_accountId_locationId_idx ON InvoiceDetails(invoiceCode, accountId, locationId)");
        
        // One text column of authorities per account, user and location. Not part of the rebuild.
        db.execSQL("Create table UserAuthoritys ( AccountId  integer, UserId  integer, LocationId  integer, Authorities text)");
        // Favourite groups arranged as a tree through ParentId, LevelDepth and TreePath.
        // LevelDepth, Position and LangId are declared without a type, so SQLite gives them no
        // type affinity and stores values as written.
        db.execSQL("Create table Favourites ( FavouriteId  text, ParentId  text, LevelDepth , TreePath text, FavouriteName text, FavouriteType text, Position , Description text, LinkRewrite text, MetaDescription text, MetaKeywords text, MetaTitle text, DispStatus text,IsDefault text, LangId , AccountId  integer, AccountNo text, LocationId  integer, RegDttm text, RegUser text, UpdDttm text, UpdUser text)");
        db.execSQL("Create table FavouriteItems ( FavouriteItemId  text, FavouriteId  text, ItemId  text, ItemType text, Position , LocationId  integer, AccountId  integer, AccountNo text, RegDttm text, RegUser text, UpdDttm text, UpdUser text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS favouriteItems_favouriteItemId_idx ON FavouriteItems(favouriteItemId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS favouriteItems_accountId_locationId_idx ON FavouriteItems(accountId, locationId)");
        // Sync bookkeeping per account and location: lastSync, lastInvoiceSync, LastInvoiceCode,
        // lastOrderSync, lastOrderFromServerSync and lastSyncOrderFromWinServer are text columns.
        // The last four are what onUpgrade appends on older files. The rebuild does not drop this
        // table.
        db.execSQL("Create table System (accountId integer, locationId integer, version text, posToken, lastSync text, lastInvoiceSync text, numOfPos integer, LastInvoiceCode text, lastOrderSync text, lastOrderFromServerSync text, lastSyncOrderFromWinServer text)");

        // Area rows with an optional parent (ParentId, LevelDepth, TreePath). Indexed by areaId;
        // ViewTableStatus joins Tabless to Areas on AreaId.
        db.execSQL("Create table Areas ( SerialVersionUID  integer, AreaId  text, AreaTypeId  integer, ParentId  text, LevelDepth  integer, TreePath text, AreaName text, Capacity  integer, Available text, Position  integer, Description text, ImagePath text, ImageContent text, ServicePrice real, DispStatus text, IsDefault text, LangId  integer, LocationId  integer, AccountId  integer, AccountNo text, RegDttm text, RegUser text, UpdDttm text, UpdUser text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS areas_areaId_idx ON Areas(areaId)");
        // Tabless rows, each positioned by TopPosition and LeftPosition within the area named by
        // AreaId. Indexed by tableId.
        db.execSQL("Create table Tabless ( SerialVersionUID  integer, TableId  text, AreaId  text, TableTypeId  integer, TableName text, Capacity  integer, Available text, TopPosition real, LeftPosition real, ImagePath text, ImageContent text, ServicePrice real, DispStatus text, IsDefault text, LocationId  integer, AccountId  integer, AccountNo text, RegDttm text, RegUser text, UpdDttm text, UpdUser text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS Tabless_tableId_idx ON Tabless(tableId)");
        // Order headers with the same money fields as Invoices, plus session, area, table and
        // guest count. CustomerAddress, SurchargePercent, SurchargeAmount, NumSequence,
        // IsPrintOrder, TaxDescription, LocalModification and SyncAttempt are the columns
        // onUpgrade appends when missing.
        db.execSQL("Create table Orders ( IsDirty text, LastSync text, SyncStatus text, Action text, SerialVersionUID  integer, OrderId  text, OrderCode text, OrderType text, OrderName text, RefTransactionCode text, ChannelType text, AccessType text, DeviceType text, ReceiveIssue text, LocationId  integer, LocationName text, Quantity real, ReceiveQuantity real, IssueQuantity real, WholesaleAmount real, ProductAmount real, ProductReductionAmount real, TotalAmount real, ReductionAmount real, ReductionPercent real, Amount real, ProfitAmount real, ReceiveAmount real, IssueAmount real, PayAmount real, CashAmount real, PaymentByCash real, PaymentByBank real, PaymentByOther real, PaymentByVoucher real, ChangeAmount real, LoanAmount real, CommissionAmount real, LoyaltyPoints  integer, OrderDate text, OrderUser text, OrderFullName text, ConfirmDate text, ConfirmUser text, ConfirmFullName text, CancelDate text, CancelUser text, CancelFullName text, EffectiveDate text, EffectiveTime text, PackageDate text, PackageUser text, PackageFullName text, DeliveryDate text, DeliveryUser text, DeliveryFullName text, InvoiceDate text, InvoiceUser text, InvoiceFullName text, CustomerId text, CustomerCode text, CustomerName text, CustomerAddress text, CustomerPhone text, CustomerCategoryId  text, CustomerCategoryName text, SupplierId  text, SupplierName text, ReceiveIssueName text, ReceiveIssuePhone text, ReceiveIssueAddress text, Description text, DispStatus text, PaymentType text, PaymentStatus text, AccountId  integer, AccountNo text, RegDttm text, RegUser text, UpdDttm text, UpdUser text, CfrDttm text, CfrUser text, StoreId  text, StoreName text, SessionId  text, AreaId  text, AreaName text, TableId  text, TableName text, NumOfGuest  integer, PreTaxAmount real, TaxAmount real, OriginalOrderCode text, CheckinDate text, CheckoutDate text, TaxDescription text, LocalModification integer, SyncAttempt integer, SurchargePercent real, SurchargeAmount real, NumSequence integer, IsPrintOrder text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS orders_orderId_idx ON Orders(orderId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS orders_accountId_locationId_idx ON Orders(accountId, locationId)");
        // Adds isDirty to the account/location pair, so a query filtering by all three can use
        // this one index.
        db.execSQL("CREATE INDEX IF NOT EXISTS orders_accountId_locationId_isDirty_idx ON Orders(accountId, locationId, isDirty)");
        // Order line rows tied to a header by OrderId; the second index below covers OrderId
        // together with account and location. DetailTrace appears in this detail table but not in
        // the kitchen or confirmed detail tables.
        db.execSQL("Create table OrderDetails ( SerialVersionUID  integer, OrderDetailId  text, AccountId  integer, AccountNo text, Amount real, AveragePrice real, BaseQuantity real, CategoryName text, CfrDttm text, CfrUser text, ChannelType text, AccessType text, DeviceType text, CurrentAveragePrice real, CustomerId text, CustomerCode text, CustomerName text, CustomerCategoryId  text, CustomerCategoryName text, DispStatus text, IndustryName text, IssueAmount real, IssueQuantity real, LocationId  integer, LocationName text, ManufactureId  text, ManufactureName text, OrderCode text, OrderUser text, OrderDate text, OrderFullName text, OrderId  text, OrderName text, OrderType text, Price real, ProductCategoryId  text, ProductCode text, ProductId  text, ProductIndustryId  text, ProductName text, ProductPrice real, ProductType text, ProductUnitId  text, BaseUnitId  text, BaseUnitName text, ProfitAmount real, Quantity real, ReceiveAmount real, ReceiveIssue text, ReceiveIssueName text, ReceiveQuantity real, ReductionPercent real, ReductionPrice real, RegDttm text, RegUser text, SupplierId  text, SupplierName text, UnitName text, UpdDttm text, UpdUser text, WholesaleAmount real, WholesalePrice real, ProductAmount real, ReductionAmount real, StoreId  text, StoreName text, SessionId  text, AreaId  text, AreaName text, TableId  text, TableName text, NumOfGuest  integer,  productMaterialOption text, productBalanceOption text, description text,deliveryUser text, effectiveDate text, effectiveTime text, deliveryDate text,deliveryFullName text,TaxPercent real, InvoiceReductionPercent real, IncludeTaxAmount real, TaxAmount real, TaxCategoryId text, TaxCategoryName text, DetailTrace text, InvoiceSurchargePercent real)");
        db.execSQL("CREATE INDEX IF NOT EXISTS orderDetails_orderDetailId_idx ON OrderDetails(orderDetailId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS orderDetails_orderId_accountId_locationId_idx ON OrderDetails(orderId, accountId, locationId)");
        // Same header layout as Orders, but without IsDirty, LastSync, SyncStatus, Action,
        // CustomerAddress and every Orders column after TaxAmount. ConfirmedOrderDetails below
        // adds ConfirmAction, the one column onUpgrade checks in this pair.
        db.execSQL("Create table ConfirmedOrders ( SerialVersionUID  integer, OrderId  text, OrderCode text, OrderType text, OrderName text, RefTransactionCode text, ChannelType text, AccessType text, DeviceType text, ReceiveIssue text, LocationId  integer, LocationName text, Quantity real, ReceiveQuantity real, IssueQuantity real, WholesaleAmount real, ProductAmount real, ProductReductionAmount real, TotalAmount real, ReductionAmount real, ReductionPercent real, Amount real, ProfitAmount real, ReceiveAmount real, IssueAmount real, PayAmount real, CashAmount real, PaymentByCash real, PaymentByBank real, PaymentByOther real, PaymentByVoucher real, ChangeAmount real, LoanAmount real, CommissionAmount real, LoyaltyPoints  integer, OrderDate text, OrderUser text, OrderFullName text, ConfirmDate text, ConfirmUser text, ConfirmFullName text, CancelDate text, CancelUser text, CancelFullName text, EffectiveDate text, EffectiveTime text, PackageDate text, PackageUser text, PackageFullName text, DeliveryDate text, DeliveryUser text, DeliveryFullName text, InvoiceDate text, InvoiceUser text, InvoiceFullName text, CustomerId text, CustomerCode text, CustomerName text, CustomerPhone text, CustomerCategoryId  text, CustomerCategoryName text, SupplierId  text, SupplierName text, ReceiveIssueName text, ReceiveIssuePhone text, ReceiveIssueAddress text, Description text, DispStatus text, PaymentType text, PaymentStatus text, AccountId  integer, AccountNo text, RegDttm text, RegUser text, UpdDttm text, UpdUser text, CfrDttm text, CfrUser text, StoreId  text, StoreName text, SessionId  text, AreaId  text, AreaName text, TableId  text, TableName text, NumOfGuest  integer, PreTaxAmount real, TaxAmount real)");
        db.execSQL("Create table ConfirmedOrderDetails ( SerialVersionUID  integer, OrderDetailId  text, AccountId  integer, AccountNo text, Amount real, AveragePrice real, BaseQuantity real, CategoryName text, CfrDttm text, CfrUser text, ChannelType text, AccessType text, DeviceType text, CurrentAveragePrice real, CustomerId text, CustomerCode text, CustomerName text, CustomerCategoryId  text, CustomerCategoryName text, DispStatus text, IndustryName text, IssueAmount real, IssueQuantity real, LocationId  integer, LocationName text, ManufactureId  text, ManufactureName text, OrderCode text, OrderUser text, OrderDate text, OrderFullName text, OrderId  text, OrderName text, OrderType text, Price real, ProductCategoryId  text, ProductCode text, ProductId  text, ProductIndustryId  text, ProductName text, ProductPrice real, ProductType text, ProductUnitId  text, BaseUnitId  text, BaseUnitName text, ProfitAmount real, Quantity real, ReceiveAmount real, ReceiveIssue text, ReceiveIssueName text, ReceiveQuantity real, ReductionPercent real, ReductionPrice real, RegDttm text, RegUser text, SupplierId  text, SupplierName text, UnitName text, UpdDttm text, UpdUser text, WholesaleAmount real, WholesalePrice real, ProductAmount real, ReductionAmount real, StoreId  text, StoreName text, SessionId  text, AreaId  text, AreaName text, TableId  text, TableName text, NumOfGuest  integer, TaxPercent real, InvoiceReductionPercent real, IncludeTaxAmount real, TaxAmount real, ConfirmAction text)");

        // Kitchen copy of the order header with an IsPrintKitchen column. CustomerCategoryId is
        // declared integer here rather than text as in Orders. With integer affinity, SQLite
        // stores category ids that look like whole numbers as integers in this table.
        db.execSQL("Create table OrdersKitchen ( IsDirty text, LastSync text, SyncStatus text, Action text, SerialVersionUID  integer, OrderId  text, OrderCode text, OrderType text, OrderName text, RefTransactionCode text, ChannelType text, AccessType text, DeviceType text, ReceiveIssue text, LocationId  integer, LocationName text, Quantity real, ReceiveQuantity real, IssueQuantity real, WholesaleAmount real, ProductAmount real, ProductReductionAmount real, TotalAmount real, ReductionAmount real, ReductionPercent real, Amount real, ProfitAmount real, ReceiveAmount real, IssueAmount real, PayAmount real, CashAmount real, PaymentByCash real, PaymentByBank real, PaymentByOther real, PaymentByVoucher real, ChangeAmount real, LoanAmount real, CommissionAmount real, LoyaltyPoints  integer, OrderDate text, OrderUser text, OrderFullName text, ConfirmDate text, ConfirmUser text, ConfirmFullName text, CancelDate text, CancelUser text, CancelFullName text, EffectiveDate text, EffectiveTime text, PackageDate text, PackageUser text, PackageFullName text, DeliveryDate text, DeliveryUser text, DeliveryFullName text, InvoiceDate text, InvoiceUser text, InvoiceFullName text, CustomerId text, CustomerCode text, CustomerName text, CustomerPhone text, CustomerCategoryId  integer, CustomerCategoryName text, SupplierId  text, SupplierName text, ReceiveIssueName text, ReceiveIssuePhone text, ReceiveIssueAddress text, Description text, DispStatus text, PaymentType text, PaymentStatus text, AccountId  integer, AccountNo text, RegDttm text, RegUser text, UpdDttm text, UpdUser text, CfrDttm text, CfrUser text, StoreId  text, StoreName text, SessionId  text, AreaId  text, AreaName text, TableId  text, TableName text, NumOfGuest  integer, IsPrintKitchen text, PreTaxAmount real, TaxAmount real)");
        db.execSQL("Create table OrderKitchenDetails ( SerialVersionUID  integer, OrderDetailId  text, AccountId  integer, AccountNo text, Amount real, AveragePrice real, BaseQuantity real, CategoryName text, CfrDttm text, CfrUser text, ChannelType text, AccessType text, DeviceType text, CurrentAveragePrice real, CustomerId text, CustomerCode text, CustomerName text, CustomerCategoryId  text, CustomerCategoryName text, DispStatus text, IndustryName text, IssueAmount real, IssueQuantity real, LocationId  integer, LocationName text, ManufactureId  text, ManufactureName text, OrderCode text, OrderUser text, OrderDate text, OrderFullName text, OrderId  text, OrderName text, OrderType text, Price real, ProductCategoryId  text, ProductCode text, ProductId  text, ProductIndustryId  text, ProductName text, ProductPrice real, ProductType text, ProductUnitId  text, BaseUnitId  text, BaseUnitName text, ProfitAmount real, Quantity real, ReceiveAmount real, ReceiveIssue text, ReceiveIssueName text, ReceiveQuantity real, ReductionPercent real, ReductionPrice real, RegDttm text, RegUser text, SupplierId  text, SupplierName text, UnitName text, UpdDttm text, UpdUser text, WholesaleAmount real, WholesalePrice real, ProductAmount real, ReductionAmount real, StoreId  text, StoreName text, SessionId  text, AreaId  text, AreaName text, TableId  text, TableName text, NumOfGuest  integer,TaxPercent real, InvoiceReductionPercent real, IncludeTaxAmount real, TaxAmount real)");
        // Balance rows per cash drawer and period (FromDttm, ToDttm), with one real column per
        // amount. IsDirty and SerialGUID close the list.
        db.execSQL("Create table PosBalances ( SerialVersionUID  integer, PosBalanceId  text, CashDrawerId  text, UserName text, UserFullName text, FromDttm text, ToDttm text, PosSessionStatus text, BalanceStatus text, PosBalanceDn real, PurchaseAmount real, SaleAmount real, ReductionAmount real, DestroyAmount real, PaymentByBank real, PaymentByCash real, PaymentByPrepaid real, PaymentByVoucher real, LoanAmount real, CommissionAmount real, CashInAmount real, CashOutAmount real, ReturnToSupplierAmount real, GetbackFromCustomerAmount real, CustomerOrderAmount real, CustomerDepositAmount real, SupplierOrderAmount real, SupplierDepositAmount real, DebtAmount real, PosBalanceVal real, HandOverAmount real, AccountId  integer, AccountNo text, LocationId  integer, RegDttm text, RegUser text, UpdDttm text, UpdUser text, LocationName text, IsDirty text, SerialGUID text)");
        // Same columns as PosBalances plus PosBalanceLogId, LastSync, SyncStatus and SyncAttempt.
        // On older files onUpgrade appends SerialGUID, LastSync, SyncAttempt, SyncStatus and
        // PosBalanceLogId when missing. On such a file PosBalanceLogId sits at the end rather than
        // second, until the rebuild recreates the table in this order.
        db.execSQL("Create table PosBalancesLog ( SerialVersionUID  integer, PosBalanceLogId text, PosBalanceId  text, CashDrawerId  text, UserName text, UserFullName text, FromDttm text, ToDttm text, PosSessionStatus text, BalanceStatus text, PosBalanceDn real, PurchaseAmount real, SaleAmount real, ReductionAmount real, DestroyAmount real, PaymentByBank real, PaymentByCash real, PaymentByPrepaid real, PaymentByVoucher real, LoanAmount real, CommissionAmount real, CashInAmount real, CashOutAmount real, ReturnToSupplierAmount real, GetbackFromCustomerAmount real, CustomerOrderAmount real, CustomerDepositAmount real, SupplierOrderAmount real, SupplierDepositAmount real, DebtAmount real, PosBalanceVal real, HandOverAmount real, AccountId  integer, AccountNo text, LocationId  integer, RegDttm text, RegUser text, UpdDttm text, UpdUser text, LocationName text, IsDirty text, SerialGUID text, LastSync text, SyncStatus text, SyncAttempt integer)");
        // Lists every Tabless row with its area and any Orders row on that table whose DispStatus
        // is one of the listed values. For example, a table with no such order yields one row with
        // null order fields, and a table matched by two such orders yields two rows. The area
        // fields are null when AreaId matches no Areas row.
        db.execSQL("Create VIEW ViewTableStatus AS Select  a.AreaId  , a.AreaName , OrderId  , t.AccountId  , t.AccountNo , Amount , CustomerId  , CustomerName , CustomerCategoryId  , CustomerCategoryName , i.DispStatus , t.LocationId  , LocationName , TotalAmount , OrderCode , OrderFullName , t.TableId  , t.TableName , TableTypeId  , ProductAmount from Tabless t LEFT JOIN Areas a ON t.AreaId=a.AreaId LEFT OUTER JOIN Orders i ON t.TableId=i.TableId AND (i.DispStatus='4' OR i.DispStatus='5' OR i.DispStatus='2' OR i.DispStatus='10' OR i.DispStatus='12' OR i.DispStatus='13')");
        // Reset requests for a POS device, carrying its code, serial, token and an IsDirty column.
        // Rebuilt during the migration with the same columns.
        db.execSQL("Create table ResetPos ( SerialVersionUID  integer, ResetPosId  text, PosId  text, PosType text, PosCode text, PosSerial text, PosName text, TokenCode  integer, LocationId  integer, AccountId  integer, AccountNo text, DispStatus text, RegDttm text, RegUser text, UpdDttm text, UpdUser text, IsDirty text)");
        // Printer settings with MAC address, IP, task, paper size and copy count. Printers below
        // identifies printers by PrinterId, and PrinterProduct pairs a PrinterId with a ProductId
        // per account and location.
        db.execSQL("Create table Printer (AccountId integer, LocationId integer, PrinterName text, PrinterMacAdress text, PrinterType integer, PrinterTask integer, PrinterIp text, Description text, IsDefault text, PaperSize text, NumberOfCopies integer, isEnable text, FontVN text, InsideName text)");
        db.execSQL("Create table Printers (AccountId integer, LocationId integer, AccountNo text, PrinterId text, PrinterName text, IpAddress text, PrinterType integer, PaperSize text, DispStatus text, RegUser text, RegDttm text, UpdUser text, UpdDttm text, IsEnable text, FontVN text, InsideName text)");
        db.execSQL("Create table PrinterProduct (AccountId integer, LocationId integer, AccountNo text, PrinterId text, ProductId text, DispStatus text, RegUser text, RegDttm text, UpdUser text, UpdDttm text)");
        // User action log with page, window and target identifiers, module and use-case keys, and
        // a Severity integer. IsDirty is the last column.
        db.execSQL("Create table UserActionLog (SerialVersionUID integer, ActionLogId text, ActionId integer, SessionId text, SessionCode text, AccessType text, DeviceType text, PageId text, PageCode text, DesktopId text, DesktopCode text, WindowId text, WindowCode text, WindowTitle text, TargetId text, TargetCode text, GroupKey text, GroupName text, ModuleKey text, ModuleName text, UseCaseKey text, UseCaseName text, ActionCode text, ActionName text, ActionDate text, AccountId integer, AccountNo text, LocationId integer, LocationName text, UserId integer, UserType text,UserName text,UserFullName text, Severity integer, Description text, IsDirty text)");
        // Status per POS, with update and update-success text columns for maintenance, invoices,
        // orders and orders from server, plus dirty and confirmed counts and VersionNumber.
        // NumberOfErrorInvoice is declared text and is the column onUpgrade appends when missing.
        db.execSQL("Create table PosStatus (SerialVersionUID integer,PosStatusId text,PosId text,PosType text, PosCode text, PosSerial text, PosName text, TokenCode text, LastMaintenanceUpdate text, LastMaintenanceUpdateSuccess text, LastInvoiceUpdate text, LastInvoiceUpdateSuccess text, LastOrderUpdate text, LastOrderUpdateSuccess text, LastOrderFromServerUpdate text, LastOrderFromServerUpdateSuccess text, NumOfDirtyInvoice integer,NumOfDirtyOrder integer,NumOfConfirmOrder integer,NumOfUnconfirmOrder integer,LastReportDate text, LocationId integer,AccountId integer,AccountNo text, Description text, DispStatus text, RegDttm text, RegUser text, UpdDttm text, UpdUser text,VersionNumber text,NumberOfErrorInvoice text)");
        // Payment lines per invoice. Amount, ReceiveAmount and IssueAmount are declared text here,
        // unlike the real money columns in Invoices, so a number written to them is stored as text
        // under TEXT affinity.
        db.execSQL("Create table InvoicePayment (InvoicePaymentId text,InvoiceId text,InvoiceCode text, InvoiceType text, PaymentType text, ReceiveIssue text, LocationId integer,LocationName text, CustomerId text,CustomerCode text, CustomerName text, CustomerCategoryId text,CustomerCategoryName text, SupplierId text, SupplierName text, CardId text,CardCode text, CardHolderName text, Amount text, ReceiveAmount text, IssueAmount text, PaymentDate text, PaymentUser text, Description text, DispStatus text, AccountId integer,AccountNo text, CfrDttm text, CfrUser text, RegDttm text, RegUser text, UpdDttm text, UpdUser text, PaymentCode text)");
        db.execSQL("Create table Service (NumOfLocation text, NumOfPos text, NumOfUser text, ServiceCode text, ServiceId integer,ServiceName text, AccountId integer)");
        db.execSQL("Create table CustomerCategory (CustomerCategoryId text, AccountId integer, LocationId integer, AccountNo text, CategoryName text, Description text, DispStatus text, IsDefault text, ParentId text,LevelDepth text, TreePath text, RegDttm text, RegUser text)");
        db.execSQL("Create table TaxCategory (TaxCategoryId text,CategoryName text, Description text, TaxPercent text, DispStatus text, IsDefault text, LangId integer,AccountId integer,AccountNo text, LocationId integer,RegUser text, RegDttm text, UpdUser text, UpdDttm text)");
        // Lookup lists of states and, in District below, districts, using underscore-style column
        // names. Neither is rebuilt, and neither has account or location columns.
        db.execSQL("Create table State (Zone_id text ,State_Id text, State_Name text)");
        db.execSQL("Create table District (District_id text ,City_Id text, District_Name text)");
        db.execSQL("Create table Manufacture (AccountId integer, LocationId integer, ManufactureId text, ManufactureName text, Phone text, Fax text, Email text, Address text, DispStatus text, IsDefault text, LangId integer, RegUser text, RegDttm text, UpdUser text, UpdDttm text)");
        // Field-level change log: each row names an object, its parent, a field, and the old, new
        // and change values. ActionLogDate defaults to CURRENT_DATE, so an insert that leaves it
        // out gets the current UTC date as text in the form YYYY-MM-DD. ActionDate and RegDttm
        // hold whatever the caller writes.
        db.execSQL("Create table ActionLogs (ActionLogDate datetime DEFAULT CURRENT_DATE, IsDirty text, ActionLogId  text, ActionType text, ActionDate text, RegDttm text, UserName text, UserFullName text, LocationId  integer, LocationName text, AccountId  integer, AccountNo text, ObjectId text, ObjectType text, ObjectCode text, ObjectName text, ParentId text, ParentType text, ParentCode text, ParentName text, FieldId text, FieldType text, FieldCode text, FieldName text, OldValue text, NewValue text, ChangeValue text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS actionLogs_actionLogId_idx ON ActionLogs(actionLogId)");
        // The two composite indexes pair parentId or objectId with account, location and isDirty.
        // That way, rows with a given isDirty for one object or one parent can be found through a
        // single index.
        db.execSQL("CREATE INDEX IF NOT EXISTS actionLogs_parentId_accountId_locationId_isDirty_idx ON ActionLogs(parentId, accountId, locationId, isDirty)");
        db.execSQL("CREATE INDEX IF NOT EXISTS actionLogs_objectId_accountId_locationId_isDirty_idx ON ActionLogs(objectId, accountId, locationId, isDirty)");
        // Journey steps per account and location, keyed by an integer JourneyId. onUpgrade creates
        // this table when missing; it is not in the rebuild list.
        db.execSQL("Create table AccountJourneys (JourneyId integer, Action text, StepFlow text, LocationId integer, AccountId integer, AccountNo text)");
        // Key/value rows (OptionKey, OptionValue) keyed by an integer OptionId, with no account or
        // location columns.
        db.execSQL("Create table EzOptions (OptionId integer, OptionKey text, OptionValue text)");
        // Stored templates as text per account and location, with type, default flag and
        // VersionNumber. Created by onUpgrade when missing and left out of the rebuild.
        db.execSQL("Create table InvoiceTemplates (TemplateId text, AccountId integer, LocationId integer, AccountNo text, TemplateName text, TemplateType text, IsDefault text, DispStatus text, Template text, VersionNumber text)");
        // Promotions with date and time windows, a discount given as an amount or a percent, a
        // minimum purchase amount, and DetailIds and ObjectIds held as text.
        db.execSQL("Create table PromotionPrograms (PromotionProgramId integer, PromotionName text, PromotionType text, DiscountType text, ObjectType text, BeginDate text, EndDate text, BeginTime text, EndTime text, DiscountAmount real, DiscountPercent real, BuyMinimumAmount real, Description text, DispStatus text, DetailIds text, ObjectIds text, AccountId integer, AccountNo text, LocationId integer, RegDttm text, RegUser text, UpdDttm text, UpdUser text)");
        // ObjectType and ObjectIds at the end are the two columns onUpgrade appends, after
        // creating this table without them on older files.
        db.execSQL("Create table LoyaltyPrograms (LoyaltyProgramId  text, ConvertCash real, ConvertPoint real, ExchangePoint real, ExchangeCash real, MinimumPurchase real, BeginDate text, ExpirationDate text, Description text, DispStatus text, AccountId  integer, AccountNo text, LocationId  integer, RegDttm text, RegUser text, UpdDttm text, UpdUser text, ObjectType text, ObjectIds text)");
        // Rows of address, computer name, port and status with an IsEnable column. Created by
        // onUpgrade when missing and left out of the rebuild.
        db.execSQL("Create table WinServers (LocationId integer, AccountId integer, AccountNo text, IpAddress text, NameComputer text, DataReceiver text, Port text, Status text, IsEnable text)");
    }

    /**
     * Runs once for an older file, whatever the gap between oldVersion and newVersion, so the
     * table and column steps are written to be repeatable: tables use IF NOT EXISTS, and each
     * column is added only after checkColumnExists reports it absent. Only the rebuild looks at
     * oldVersion. The order is: drop the view, create missing tables, add missing columns,
     * rebuild, recreate the view. Each step depends on the ones before it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
        // The view is dropped first because the rebuild drops and recreates Tabless, Areas and
        // Orders. The closing CREATE VIEW has no IF NOT EXISTS, so it can only succeed once this
        // view is gone. Files made by createDb contain the view, because createDb creates it.
        db.execSQL("Drop VIEW ViewTableStatus");

        // Tables added in later schema versions are created here when an older file lacks them; IF
        // NOT EXISTS makes this a no-op on files that have them. These statements must run before
        // the column checks below, since several of those checks target these tables.
        db.execSQL("Create table IF NOT EXISTS Manufacture (AccountId integer, LocationId integer, ManufactureId text, ManufactureName text, Phone text, Fax text, Email text, Address text, DispStatus text, IsDefault text, LangId integer, RegUser text, RegDttm text, UpdUser text, UpdDttm text)");
        // Printers is created here without IsEnable, FontVN and InsideName. The checks further
        // down add those three and set IsEnable to 'true' on rows that lack it.
        db.execSQL("Create table IF NOT EXISTS Printers (AccountId integer, LocationId integer, AccountNo text, PrinterId text, PrinterName text, IpAddress text, PrinterType integer, PaperSize text, DispStatus text, RegUser text, RegDttm text, UpdUser text, UpdDttm text)");
        db.execSQL("Create table IF NOT EXISTS PrinterProduct (AccountId integer, LocationId integer, AccountNo text, PrinterId text, ProductId text, DispStatus text, RegUser text, RegDttm text, UpdUser text, UpdDttm text)");

        db.execSQL("Create table IF NOT EXISTS AccountJourneys (JourneyId integer, Action text, StepFlow text, LocationId integer, AccountId integer, AccountNo text)");
        db.execSQL("Create table IF NOT EXISTS EzOptions (OptionId integer, OptionKey text, OptionValue text)");
        db.execSQL("Create table IF NOT EXISTS InvoiceTemplates (TemplateId text, AccountId integer, LocationId integer, AccountNo text, TemplateName text, TemplateType text, IsDefault text, DispStatus text, Template text, VersionNumber text)");
        
        db.execSQL("Create table IF NOT EXISTS PromotionPrograms (PromotionProgramId integer, PromotionName text, PromotionType text, DiscountType text, ObjectType text, BeginDate text, EndDate text, BeginTime text, EndTime text, DiscountAmount real, DiscountPercent real, BuyMinimumAmount real, Description text, DispStatus text, DetailIds text, ObjectIds text, AccountId integer, AccountNo text, LocationId integer, RegDttm text, RegUser text, UpdDttm text, UpdUser text)");
        // Created without ObjectType and ObjectIds, which the checks further down then append.
        db.execSQL("Create table IF NOT EXISTS LoyaltyPrograms (LoyaltyProgramId  text, ConvertCash real, ConvertPoint real, ExchangePoint real, ExchangeCash real, MinimumPurchase real, BeginDate text, ExpirationDate text, Description text, DispStatus text, AccountId  integer, AccountNo text, LocationId  integer, RegDttm text, RegUser text, UpdDttm text, UpdUser text)");
        db.execSQL("Create table IF NOT EXISTS WinServers (LocationId integer, AccountId integer, AccountNo text, IpAddress text, NameComputer text, DataReceiver text, Port text, Status text,  IsEnable text)");

        // Each check reads the table's current columns and runs ALTER TABLE ADD COLUMN only when
        // the column is absent, since SQLite rejects adding a column that already exists. For
        // example, a Products table lacking isDirty gets it on the first upgrade, and a later
        // upgrade finds it and skips the statement. Added columns go at the end of the table and
        // hold NULL in existing rows.
        if (!checkColumnExists(db, "Account", "AccountWorkflowId"))
        {
            db.execSQL("Alter table Account Add Column AccountWorkflowId integer");
        }
        
        if (!checkColumnExists(db, "Account", "AccountDomain"))
        {
            db.execSQL("Alter table Account Add Column AccountDomain text");
        }
        
        if (!checkColumnExists(db, "Products", "accountNo"))
        {
            db.execSQL("Alter table Products Add Column accountNo text");
        }

        if (!checkColumnExists(db, "Products", "action"))
        {
            db.execSQL("Alter table Products Add Column action text");
        }

        if (!checkColumnExists(db, "Products", "syncAttempt"))
        {
            db.execSQL("Alter table Products Add Column syncAttempt integer");
        }

        if (!checkColumnExists(db, "Products", "isDirty"))
        {
            db.execSQL("Alter table Products Add Column isDirty text");
        } 

        if (!checkColumnExists(db, "Products", "syncStatus"))
        {
            db.execSQL("Alter table Products Add Column syncStatus text");
        }   
        
        
        if (!checkColumnExists(db, "Products", "DefaultTaxCategoryId"))
        {
            db.execSQL("Alter table Products Add Column DefaultTaxCategoryId text");
        }

        if (!checkColumnExists(db, "Products", "priceBigSale"))
        {
            db.execSQL("Alter table Products Add Column priceBigSale real");
            // Existing rows receive NULL from ALTER TABLE; this sets them to 0. Because the update
            // sits inside the guard, it runs only on the upgrade that adds the column, and NULLs
            // written later are left alone.
            db.execSQL("Update Products Set priceBigSale = 0 Where priceBigSale is null");
        }

        if (!checkColumnExists(db, "ProductUnits", "unitType"))
        {
            db.execSQL("Alter table ProductUnits Add Column unitType integer");
        }   
        if (!checkColumnExists(db, "Invoices", "TaxDescription"))
        {
            db.execSQL("Alter table Invoices Add Column TaxDescription text");
        }   
        if (!checkColumnExists(db, "Invoices", "CustomerAddress"))
        {
            db.execSQL("Alter table Invoices Add Column CustomerAddress text");
        }
        if (!checkColumnExists(db, "Invoices", "SurchargePercent"))
        {
            db.execSQL("Alter table Invoices Add Column SurchargePercent real");
        } 
        if (!checkColumnExists(db, "Invoices", "SurchargeAmount"))
        {
            db.execSQL("Alter table Invoices Add Column SurchargeAmount real");
        } 
        if (!checkColumnExists(db, "Orders", "CustomerAddress"))
        {
            db.execSQL("Alter table Orders Add Column CustomerAddress text");
        } 
        if (!checkColumnExists(db, "Orders", "SurchargePercent"))
        {
            db.execSQL("Alter table Orders Add Column SurchargePercent real");
        } 
        if (!checkColumnExists(db, "Orders", "SurchargeAmount"))
        {
            db.execSQL("Alter table Orders Add Column SurchargeAmount real");
        }
        if (!checkColumnExists(db, "Orders", "NumSequence"))
        {
            db.execSQL("Alter table Orders Add Column NumSequence integer");
        }
        if (!checkColumnExists(db, "Orders", "IsPrintOrder"))
        {
            db.execSQL("Alter table Orders Add Column IsPrintOrder text");
        }
        if (!checkColumnExists(db, "Orders", "TaxDescription"))
        {
            db.execSQL("Alter table Orders Add Column TaxDescription text");
        }
        
        if (!checkColumnExists(db, "InvoiceDetails", "InvoiceSurchargePercent"))
        {
            db.execSQL("Alter table InvoiceDetails Add Column InvoiceSurchargePercent real");
        }
        if (!checkColumnExists(db, "InvoiceDetails", "TaxCategoryId"))
        {
            db.execSQL("Alter table InvoiceDetails Add Column TaxCategoryId text");
        }
        if (!checkColumnExists(db, "InvoiceDetails", "TaxCategoryName"))
        {
            db.execSQL("Alter table InvoiceDetails Add Column TaxCategoryName");
        }
        
        if (!checkColumnExists(db, "OrderDetails", "TaxCategoryId"))
        {
            db.execSQL("Alter table OrderDetails Add Column TaxCategoryId text");
        }
        if (!checkColumnExists(db, "OrderDetails", "TaxCategoryName"))
        {
            db.execSQL("Alter table OrderDetails Add Column TaxCategoryName");
        }
        if (!checkColumnExists(db, "OrderDetails", "InvoiceSurchargePercent"))
        {
            db.execSQL("Alter table OrderDetails Add Column InvoiceSurchargePercent real");
        }
        if (!checkColumnExists(db, "PosStatus", "NumberOfErrorInvoice"))
        {
            db.execSQL("Alter table PosStatus Add Column NumberOfErrorInvoice");
        }
        // PosBalancesLog columns are appended in the order checked here: SerialGUID, LastSync,
        // SyncAttempt, SyncStatus, PosBalanceLogId. The rebuild later recreates the table with
        // typed columns in createDb order and copies the values by name.
        if (!checkColumnExists(db, "PosBalancesLog", "SerialGUID"))
        {
            db.execSQL("Alter table PosBalancesLog Add Column SerialGUID");
        }
        
        
        if (!checkColumnExists(db, "PosBalancesLog", "LastSync"))
        {
            db.execSQL("Alter table PosBalancesLog Add Column LastSync");
        }
        
        if (!checkColumnExists(db, "PosBalancesLog", "SyncAttempt"))
        {
            db.execSQL("Alter table PosBalancesLog Add Column SyncAttempt integer");
        }
        if (!checkColumnExists(db, "PosBalancesLog", "SyncStatus"))
        {
            db.execSQL("Alter table PosBalancesLog Add Column SyncStatus");
        }
        if (!checkColumnExists(db, "PosBalancesLog", "PosBalanceLogId"))
        {
            db.execSQL("Alter table PosBalancesLog Add Column PosBalanceLogId text");
        }
        // LocalModification and SyncAttempt are appended to Orders after the earlier Orders
        // checks. On an upgraded file they therefore sit after IsPrintOrder and TaxDescription
        // until the rebuild restores the createDb order.
        if (!checkColumnExists(db, "Orders", "LocalModification"))
        {
            db.execSQL("Alter table Orders Add Column LocalModification integer");
        }
        if (!checkColumnExists(db, "Orders", "SyncAttempt"))
        {
            db.execSQL("Alter table Orders Add Column SyncAttempt integer");
        }
        // SyncStatus and Action join the earlier Invoices checks. On files where they are missing,
        // they end up after the other appended columns rather than near the start as in createDb.
        // The rebuild inserts by column name, so it moves them back into createDb order without
        // mixing values.
        if (!checkColumnExists(db, "Invoices", "SyncStatus"))
        {
            db.execSQL("Alter table Invoices Add Column SyncStatus text");
        }
        if (!checkColumnExists(db, "Invoices", "Action"))
        {
            db.execSQL("Alter table Invoices Add Column Action text");

        }
        
        // System is not rebuilt, so columns appended here stay at the end of that table on
        // upgraded files.
        if (!checkColumnExists(db, "System", "LastInvoiceCode"))
        {
            db.execSQL("Alter table System Add Column LastInvoiceCode text");
        }
        
        if (!checkColumnExists(db, "System", "lastOrderSync"))
        {
            db.execSQL("Alter table System Add Column lastOrderSync text");
        }
        if (!checkColumnExists(db, "System", "lastOrderFromServerSync"))
        {
            db.execSQL("Alter table System Add Column lastOrderFromServerSync text");
        }
        
        if (!checkColumnExists(db, "System", "lastSyncOrderFromWinServer"))
        {
            db.execSQL("Alter table System Add Column lastSyncOrderFromWinServer text");
        }

        // The older per-device Printer table gets PrinterName, FontVN and InsideName when missing.
        // The rebuild then recreates it with those columns included.
        if (!checkColumnExists(db, "Printer", "PrinterName"))
        {
        	db.execSQL("Alter table Printer Add Column PrinterName text");
        }     
        if (!checkColumnExists(db, "Printer", "FontVN"))
        {
        	db.execSQL("Alter table Printer Add Column FontVN text");
        }
        if (!checkColumnExists(db, "Printer", "InsideName"))
        {
        	db.execSQL("Alter table Printer Add Column InsideName text");
        } 

        if (!checkColumnExists(db, "Customers", "accountNo"))
        {
        	db.execSQL("Alter table Customers Add Column accountNo text");
        	// Rows that existed before the column get an empty string instead of NULL. This
        	// happens only on the upgrade that adds the column.
        	db.execSQL("Update Customers Set accountNo = '' Where accountNo is null");
        }
        if (!checkColumnExists(db, "Customers", "action"))
        {
        	db.execSQL("Alter table Customers Add Column action text");
        }                                
        if (!checkColumnExists(db, "Customers", "stateId"))
        {
            db.execSQL("Alter table Customers Add Column stateId text");
        }                                
        if (!checkColumnExists(db, "Customers", "districtId"))
        {
            db.execSQL("Alter table Customers Add Column districtId text");
        }                                
        if (!checkColumnExists(db, "Customers", "descriptions"))
        {
            db.execSQL("Alter table Customers Add Column descriptions text");
        }       
        
        if (!checkColumnExists(db, "Customers", "syncAttempt"))
        {
            // syncAttempt is added as text here, while createDb and the rebuild declare it
            // integer. When the rebuild also runs, copying back into the integer column converts
            // text values that look like whole numbers into integers.
            db.execSQL("Alter table Customers Add Column syncAttempt text");
        }   
        if (!checkColumnExists(db, "Customers", "syncStatus"))
        {
            db.execSQL("Alter table Customers Add Column syncStatus text");
        }   
        if (!checkColumnExists(db, "Customers", "isDirty"))
        {
            db.execSQL("Alter table Customers Add Column isDirty text");  
        }
        if (!checkColumnExists(db, "Customers", "channelType"))
        {
        	db.execSQL("Alter table Customers Add Column channelType text");
        } 
        if (!checkColumnExists(db, "Customers", "isClosePartner"))
        {
        	db.execSQL("Alter table Customers Add Column isClosePartner text");
        } 
        // ConfirmAction is the one column checked for the confirmed-order pair. It is appended to
        // ConfirmedOrderDetails only.
        if (!checkColumnExists(db, "ConfirmedOrderDetails", "ConfirmAction"))
        {
            db.execSQL("Alter table ConfirmedOrderDetails Add Column ConfirmAction text"); 
        }
        if (!checkColumnExists(db, "Invoices", "PaymentByPoint"))
        {
            db.execSQL("Alter table Invoices Add Column PaymentByPoint real"); 
        }
        if (!checkColumnExists(db, "Printers", "IsEnable"))
        {
        	db.execSQL("Alter table Printers Add Column IsEnable text");
        	// Rows that predate the column get IsEnable = 'true' instead of NULL. This happens
        	// only on the upgrade that adds the column.
        	db.execSQL("Update Printers Set IsEnable = 'true' Where IsEnable is null");
        }
        if (!checkColumnExists(db, "Printers", "FontVN"))
        {
            db.execSQL("Alter table Printers Add Column FontVN text");
        }
        if (!checkColumnExists(db, "Printers", "InsideName"))
        {
            db.execSQL("Alter table Printers Add Column InsideName text");
        } 
        
        if (!checkColumnExists(db, "LoyaltyPrograms", "ObjectType"))
        {
            db.execSQL("Alter table LoyaltyPrograms Add Column ObjectType text"); 
        }
        if (!checkColumnExists(db, "LoyaltyPrograms", "ObjectIds"))
        {
            db.execSQL("Alter table LoyaltyPrograms Add Column ObjectIds text"); 
        }
        if (!checkColumnExists(db, "ProductUnitProducts", "priceBigSale"))
        {
            db.execSQL("Alter table ProductUnitProducts Add Column priceBigSale real");
            // Same pattern as priceBigSale on Products: existing unit-price rows get 0 instead of
            // NULL, only on the upgrade that adds the column.
            db.execSQL("Update ProductUnitProducts Set priceBigSale = 0 Where priceBigSale is null");
        }
        
        // Compares the stored version, not newVersion, with the threshold; for example, oldVersion
        // 28 → rebuild. The rebuild runs after the column checks, so the _temp copies already hold
        // every column added above, and the by-name copy back finds those columns in the new
        // tables.
        if (oldVersion < DATABASE_VERSION_CHANGE_TYPE)
        {
            migrateChangeTypeColumn(db);
        }
        
        // Recreated last, after the rebuild, so it reads the final Tabless, Areas and Orders
        // tables. Its text repeats the createDb definition, so new and upgraded files expose the
        // same view columns.
        db.execSQL("Create VIEW ViewTableStatus AS Select  a.AreaId  , a.AreaName , OrderId  , t.AccountId  , t.AccountNo , Amount , CustomerId  , CustomerName , CustomerCategoryId  , CustomerCategoryName , i.DispStatus , t.LocationId  , LocationName , TotalAmount , OrderCode , OrderFullName , t.TableId  , t.TableName , TableTypeId  , ProductAmount from Tabless t LEFT JOIN Areas a ON t.AreaId=a.AreaId LEFT OUTER JOIN Orders i ON t.TableId=i.TableId AND (i.DispStatus='4' OR i.DispStatus='5' OR i.DispStatus='2' OR i.DispStatus='10' OR i.DispStatus='12' OR i.DispStatus='13')");
   }   
    
	
	 // Check column exists
    private Boolean checkColumnExists(SQLiteDatabase db, String table, String column)
    {
    	// Starts as false, so the method returns a non-null false whenever the query fails or the
    	// column is absent. Callers negate the result, which unboxes it.
    	Boolean exists = false;
    	
    	try 
    	{
    		// LIMIT 0 reads no rows, yet the cursor still carries the table's column names. The
    		// table name is concatenated into the SQL, so it has to be a plain table identifier.
    		// An unknown table makes rawQuery throw, which lands in the catch below and yields
    		// false.
    		Cursor mCursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            // getColumnIndex returns -1 when the cursor has no column by that name. For example,
            // Orders before NumSequence exists → -1 → false → the ALTER runs.
            if (mCursor.getColumnIndex(column) != -1) {
            	exists = true;
            }     
            // The cursor is a local variable, closed once the single lookup is done.
            mCursor.close();
    	} 
    	catch (Exception Exp) 
    	{

    	}       	    	
    	return exists;
    }
        
    public String getColumnStrings(SQLiteDatabase db, String tableName) { 
        StringBuilder strColumns= new StringBuilder();
        String columns = "";
        try 
        {
            Cursor mCursor = db.rawQuery("PRAGMA table_info('" + tableName + "')", null);
           // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
           // below runs zero times and the result stays empty.
           mCursor.moveToFirst();    
           
            while (!mCursor.isAfterLast())
            {                
                // Each name is followed by a comma; for columns a, b, c the builder ends as
                // "a,b,c,".
                strColumns.append(mCursor.getString(1)).append(",");
                mCursor.moveToNext();
            } 
            mCursor.close();
        } catch (Exception Exp) 
        {
            // On an exception, this early return skips the trimming below and gives back the empty
            // string set above.
            return columns; 
        }
            
        columns = strColumns.toString();
         
        // Strips the trailing comma: "a,b,c," has length 6, and substring(0, 5) gives "a,b,c". The
        // guard stops substring from running on an empty string, where length - 1 would be -1.
        if (!columns.equals("")) {
            columns = columns.substring(0, columns.length() - 1); 
        }
         
        return columns; 
    }

    // Rebuild the tables: move the data to *_temp tables, recreate the tables, copy the data back
    private void migrateChangeTypeColumn(SQLiteDatabase db){
        // Moves each listed table's rows into a _temp copy and drops the original. This must come
        // first because the CREATE TABLE statements in createDbChangeType have no IF NOT EXISTS
        // and would fail while the originals exist.
        createAllDbTemp(db);
        // Creates the empty tables and their indexes with the intended column types.
        createDbChangeType(db);
        // Copies rows back by column name and drops each _temp table. It runs last because it
        // needs both the copies and the new tables.
        insertAllDbFromTemp(db);
    }
    
    /**
     * Saves 36 tables, in the same order insertAllDbFromTemp copies them back. createDbChangeType
     * creates each named table again, so every copy has a destination. Tables not listed, such as
     * Locations, Users, System and WinServers, keep their current definition and rows.
     */
    public void createAllDbTemp(SQLiteDatabase db) { 
        createTableTemp(db, "Products");
        createTableTemp(db, "Customers");                
        createTableTemp(db, "ProductUnits");
        createTableTemp(db, "ProductUnitProducts");
        createTableTemp(db, "ProductCategories");
        createTableTemp(db, "Stores");
        createTableTemp(db, "Account");
        createTableTemp(db, "CustomerCards");
        createTableTemp(db, "Pos");
        createTableTemp(db, "Invoices");
        createTableTemp(db, "InvoiceDetails");
        createTableTemp(db, "Favourites");
        createTableTemp(db, "FavouriteItems");
        createTableTemp(db, "Areas");
        createTableTemp(db, "Tabless");
        createTableTemp(db, "Orders");
        createTableTemp(db, "OrderDetails");
        createTableTemp(db, "ConfirmedOrders");
        createTableTemp(db, "ConfirmedOrderDetails");
        createTableTemp(db, "OrdersKitchen");
        createTableTemp(db, "OrderKitchenDetails");
        createTableTemp(db, "PosBalances");
        createTableTemp(db, "PosBalancesLog");
        createTableTemp(db, "ResetPos");
        createTableTemp(db, "Printer");
        createTableTemp(db, "Printers");
        createTableTemp(db, "PrinterProduct");
        createTableTemp(db, "UserActionLog");
        createTableTemp(db, "PosStatus");
        createTableTemp(db, "InvoicePayment");
        createTableTemp(db, "CustomerCategory");
        createTableTemp(db, "TaxCategory");
        createTableTemp(db, "Manufacture");
        createTableTemp(db, "ActionLogs");
        createTableTemp(db, "PromotionPrograms");
        createTableTemp(db, "LoyaltyPrograms");
    }
    
    /**
     * Copies back the same tables in the same order as createAllDbTemp. Each call also drops its
     * _temp table, so once every call succeeds no _temp table from the rebuild remains.
     */
    public void insertAllDbFromTemp(SQLiteDatabase db) { 
        insertTableFromTemp(db, "Products");
        insertTableFromTemp(db, "Customers");
        insertTableFromTemp(db, "ProductUnits");
        insertTableFromTemp(db, "ProductUnitProducts");
        insertTableFromTemp(db, "ProductCategories");
        insertTableFromTemp(db, "Stores");
        insertTableFromTemp(db, "Account");
        insertTableFromTemp(db, "CustomerCards");
        insertTableFromTemp(db, "Pos");
        insertTableFromTemp(db, "Invoices");
        insertTableFromTemp(db, "InvoiceDetails");
        insertTableFromTemp(db, "Favourites");
        insertTableFromTemp(db, "FavouriteItems");
        insertTableFromTemp(db, "Areas");
        insertTableFromTemp(db, "Tabless");
        insertTableFromTemp(db, "Orders");
        insertTableFromTemp(db, "OrderDetails");
        insertTableFromTemp(db, "ConfirmedOrders");
        insertTableFromTemp(db, "ConfirmedOrderDetails");
        insertTableFromTemp(db, "OrdersKitchen");
        insertTableFromTemp(db, "OrderKitchenDetails");
        insertTableFromTemp(db, "PosBalances");
        insertTableFromTemp(db, "PosBalancesLog");
        insertTableFromTemp(db, "ResetPos");
        insertTableFromTemp(db, "Printer");
        insertTableFromTemp(db, "Printers");
        insertTableFromTemp(db, "PrinterProduct");
        insertTableFromTemp(db, "UserActionLog");
        insertTableFromTemp(db, "PosStatus");
        insertTableFromTemp(db, "InvoicePayment");
        insertTableFromTemp(db, "CustomerCategory");
        insertTableFromTemp(db, "TaxCategory");
        insertTableFromTemp(db, "Manufacture");
        insertTableFromTemp(db, "ActionLogs");
        insertTableFromTemp(db, "PromotionPrograms");
        insertTableFromTemp(db, "LoyaltyPrograms");
    }
    
    /**
     * Copies every row of tableName_temp into the newly created tableName, naming the temp table's
     * columns on both sides, then drops the temp table. Columns in the new table that the copy
     * lacks are left NULL or at their default; for example, ActionLogDate would take CURRENT_DATE.
     */
    public void insertTableFromTemp(SQLiteDatabase db, String tableName){
        String tableTemp = tableName + "_temp";
        // Columns come from the temp copy, not the new table, so the list names only columns the
        // old data has. Each listed column must also exist in the new table for the INSERT to
        // succeed.
        String allColumns = getColumnStrings(db, tableTemp);
        // For Printers this builds "Insert into Printers (AccountId,LocationId,...) select
        // AccountId,LocationId,... from Printers_temp". Matching by name means a column's old
        // position does not matter, which is how appended columns such as PosBalanceLogId return
        // to their createDb place.
        db.execSQL("Insert into " + tableName + " (" + allColumns + ")" +" select "+ allColumns + " from "+tableTemp);
        // Dropping only after the copy keeps the old rows until they are in the new table. A
        // failed insert throws before this statement, and the framework's transaction around
        // onUpgrade rolls the whole upgrade back.
        db.execSQL("Drop table "+tableTemp);
    }
    
    /**
     * Saves a table's rows under tableName_temp and drops the original, so createDbChangeType can
     * reuse the name. The _temp name must not already exist, because the statement has no IF NOT
     * EXISTS.
     */
    public void createTableTemp(SQLiteDatabase db, String tableName){
        String tableTemp = tableName + "_temp";
        // CREATE TABLE ... AS SELECT copies the rows and column names but no indexes. SQLite
        // derives each copied column's declared type from its affinity, so the copy serves only to
        // hold the data.
        db.execSQL("Create table "+tableTemp+" as select * from "+tableName);
        // Dropping the original also drops its indexes, which frees the index names that
        // createDbChangeType creates again.
        db.execSQL("Drop table "+tableName);
    }
    
    /**
     * Creates the rebuilt tables empty, with their intended column types and indexes, covering the
     * 36 tables moved by createAllDbTemp. A table defined differently here than in createDb would
     * leave rebuilt and freshly created files with different columns.
     */
    private void createDbChangeType(SQLiteDatabase db){
        // Products comes back with priceBigSale real and syncAttempt integer. Values copied from
        // columns that onUpgrade appended are converted by the new columns' affinity on insert.
        db.execSQL("CREATE TABLE Products (accountId integer, locationId integer, accountNo text, productId text," +
                " productName text, productNameAsci text,categoryName text,defaultProductCategoryId text," +
                " defaultProductUnitId text, dispStatus text, manufactureId text," +
                " manufactureName text, price real, priceBigSale real, productCode text, productType text," +
                " unitName text, wholesalePrice real, regDttm text, regUser text, updDttm text, updUser text," +
                "productMaterialOption text, productBalanceOption text, descriptions text, TaxPercent real," +
                " GuaranteeTime integer, GuaranteeTimeUnit text  " +
                ",ShortDescription  text, DefaultTaxCategoryId text, action text, syncAttempt integer," +
                " isDirty text, syncStatus text) ");
        // Indexes disappeared with the dropped originals, so each one is created again right after
        // its table.
        db.execSQL("CREATE INDEX IF NOT EXISTS products_productId_idx ON Products(productId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS products_accountId_locationId_idx ON Products(accountId, locationId)");

        // syncAttempt is integer here. Rows whose syncAttempt was stored as text by the upgrade
        // step are converted to integers on the copy back when the text looks like a whole number.
        db.execSQL("CREATE TABLE Customers (accountId integer, locationId integer, customerId text, " +
                "address text, birthday text, contactPhone text, customerCategoryId text, " +
                "customerCategoryName text, customerCode text, customerFullName text, customerFullNameAsci text," +
                " customerType text, channelType text, dispStatus text,email text, isDefault text, mobile text," +
                " phone text, stateId text, districtId text, descriptions text, regDttm text, regUser text," +
                " updDttm text, updUser text, accountNo text, action text, syncAttempt integer, syncStatus text," +
                " isDirty text, isClosePartner text) ");
        db.execSQL("CREATE INDEX IF NOT EXISTS customers_customerId_idx ON Customers(customerId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS customers_accountId_locationId_idx ON Customers(accountId, locationId)");

        db.execSQL("CREATE TABLE ProductUnits (accountId integer, locationId integer, productUnitId text," +
                " dispStatus text, isDefault text, unitType integer, unitName text, regDttm text, regUser text, updDttm text, updUser text)");
        db.execSQL("CREATE TABLE ProductUnitProducts (accountId integer, locationId integer," +
                " defaultUnit text, price real, productId text, productUnitId text, quantity real," +
                " unitName text, wholesalePrice real, priceBigSale real, regDttm text, regUser text, updDttm text, updUser text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS productUnitProducts_productId_productUnitId_idx ON ProductUnitProducts(productId, productUnitId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS productUnitProducts_accountId_locationId_idx ON ProductUnitProducts(accountId, locationId)");
        db.execSQL("CREATE TABLE ProductCategories (ProductCategoryId  text, AccountId  integer," +
                " AccountNo text, LocationId  integer, CategoryName text, CommissionRate real," +
                " Description text, DispStatus text, IsDefault text, LangId integer, LevelDepth integer," +
                " LinkRewrite text, MarginRate real, MetaDescription text, MetaKeywords text," +
                " MetaTitle text, ParentId  text, RegDttm text, RegUser text, TreePath text," +
                " UpdDttm text, UpdUser text)");

        db.execSQL("CREATE TABLE Stores (accountId integer, locationId integer, locationType text, storeId text," +
                " accountNo text, address text, dispStatus text, email text, fax text, isDefault text, " +
                "phone text, storeName text, storeType text, regDttm text, regUser text, updDttm text," +
                " updUser text)");
        // Account is rebuilt with AccountWorkflowId and AccountDomain already in place. The copy
        // back fills them from the columns onUpgrade appended just before.
        db.execSQL("CREATE TABLE Account (AccountId integer, AccountFullName text, AccountGroupId integer," +
                "AccountNo text, AccountPassword text, AccountType text, AccountUsername text, " +
                "Address text, Birthday text, CityId integer,CompanyName text, ContactPhone text, " +
                "CountryId integer,Description text, DispStatus text, DistrictId integer,Email text," +
                " Fax text, Gender text, Idcard text, LastLoginDttm text, LastLogoutDttm text, Mobile text," +
                " NewsletterOption text, PaymentNo text, Phone text, RegDttm text, RegUser text," +
                " ServiceId integer,SetupStatus text, StateId integer,TotalLocation text, TotalPos text," +
                " UpdDttm text, UpdUser text, Website text, ZoneId integer, CompanyCode text," +
                " EzCustomerId text, AccountWorkflowId integer, AccountDomain text)");

        db.execSQL("CREATE TABLE CustomerCards ( CustomerCardId  text, CustomerId text, CardNumber text," +
                " IssueDttm text, ExpireDttm text, Description text, RegDttm text, RegUser text," +
                " UpdDttm text, UpdUser text, AccountId  integer, LocationId  integer)");
        db.execSQL("Create table Pos (accountId integer, locationId integer, posId text, accountNo text, dispStatus text," +
                " isDefault text, posCode text, posName text, posSerial text, posType text," +
                " tokenCode integer,  regDttm text, regUser text, updDttm text, updUser text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS pos_posId_idx ON Pos(posId)");
        // IsDirty, SyncStatus and Action come first here. On an upgraded file SyncStatus and
        // Action may have been appended at the end, and the by-name copy puts their values back
        // into these positions.
        db.execSQL("Create table Invoices (IsDirty text, SyncStatus text, Action text, InvoiceId  text, AccessType text," +
                " AccountId  integer, AccountNo text, Amount real, CancelDate text," +
                " CancelUser text, CfrDttm text, CfrUser text, ChangeAmount real, ChannelType text," +
                " ConfirmDate text, ConfirmUser text, CustomerId text, CustomerName text," +
                " CustomerAddress text, CustomerCode  Text, CustomerPhone text, CustomerCategoryId  text," +
                " CustomerCategoryName text, DeliveryDate text, DeliveryUser text, Description text," +
                " DispStatus text, EffectiveDate text, EffectiveTime text, FromUser text, " +
                "IssueAmount real, IssueQuantity real, LoanAmount real, CommissionAmount real," +
                " LoyaltyPoints  integer, LocationId  integer, LocationName text, " +
                "PackageDate text, PackageUser text, PartnerLocationId  integer, " +
                "PartnerLocationName text, PayAmount real, CashAmount real, " +
                "PaymentByBank real, PaymentByCash real, PaymentByOther real," +
                " PaymentByVoucher real, PaymentStatus text, PaymentType text, ProfitAmount real," +
                " Quantity real, ReceiveAmount real, ReceiveIssue text, ReceiveIssueName text," +
                " ReceiveQuantity real, ReductionAmount real, ReductionPercent real, RefTransactionCode text," +
                " RegDttm text, RegUser text, SupplierId text, SupplierName text, ToUser text, " +
                "TotalAmount real, InvoiceCode text, InvoiceDate text, InvoiceName text, " +
                "InvoiceFullName text, InvoiceType text, InvoiceUser text, UpdDttm text, " +
                "UpdUser text, WholesaleAmount real, ProductAmount real, ProductReductionAmount real, " +
                "DeviceType text, StoreId  text, StoreName text, PartnerStoreId  text, PreTaxAmount real," +
                " TaxAmount real, TableId  text, TableName text, AreaId  text, AreaName text, " +
                "NumSynInvoice integer, CheckinDate text, CheckoutDate text, TaxDescription text," +
                " PaymentByPoint real, SurchargePercent real, SurchargeAmount real)");
        db.execSQL("CREATE INDEX IF NOT EXISTS invoices_invoiceCode_idx ON Invoices(invoiceCode)");
        db.execSQL("CREATE INDEX IF NOT EXISTS invoices_accountId_locationId_idx ON Invoices(accountId, locationId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS invoices_accountId_locationId_isDirty_idx ON Invoices(accountId, locationId, isDirty)");

        db.execSQL("Create table InvoiceDetails (InvoiceDetailId  text, AccessType text, AccountId  integer," +
                " AccountNo text, Amount real, AveragePrice real, BaseQuantity real, CategoryName text," +
                " CfrDttm text, CfrUser text, CurrentAveragePrice real, CustomerId text, " +
                "CustomerName text,CustomerCategoryId  text, CustomerCategoryName text, " +
                "DispStatus text, FromUser text, IndustryName text, IssueAmount real, " +
                "IssueQuantity real, LocationId  integer, LocationName text, ManufactureId  text," +
                " ManufactureName text, PartnerLocationId  integer, PartnerLocationName text, " +
                "Price real, ProductCategoryId  text, ProductCode text, ProductId  text," +
                " ProductName text, ProductPrice real, ProductType text, ProductUnitId  text, " +
                "BaseUnitId  text, BaseUnitName text, ProfitAmount real, Quantity real, " +
                "ReceiveAmount real, ReceiveIssue text, ReceiveIssueName text, " +
                "ReceiveQuantity real, ReductionPercent real, ReductionPrice real, " +
                "RegDttm text, RegUser text, SupplierId  text, SupplierName text, ToUser text," +
                " InvoiceCode text, InvoiceDate text, InvoiceId  text, InvoiceName text, " +
                "InvoiceType text, InvoiceUser text, InvoiceFullName text, UnitName text, " +
                "UpdDttm text, UpdUser text, WholesaleAmount real, WholesalePrice real, " +
                "ProductAmount real, ReductionAmount real, ChannelType text, DeviceType text, " +
                "StoreId  text, StoreName text, PartnerStoreId  text, productMaterialOption text," +
                " productBalanceOption text, description text, deliveryUser text, effectiveDate text," +
                " effectiveTime text, deliveryDate text,deliveryFullName text,SerialNumber text, " +
                "GuaranteeDate text, TaxPercent real, InvoiceReductionPercent real, IncludeTaxAmount real," +
                " TaxAmount real, TaxCategoryId text, TaxCategoryName text, InvoiceSurchargePercent real)");
        db.execSQL("CREATE INDEX IF NOT EXISTS invoiceDetails_invoiceId_accountId_locationId_idx ON InvoiceDetails(invoiceCode, accountId, locationId)");
        
        db.execSQL("Create table Favourites ( FavouriteId  text, ParentId  text, LevelDepth , TreePath text," +
                " FavouriteName text, FavouriteType text, Position , Description text, LinkRewrite text, MetaDescription text, MetaKeywords text, MetaTitle text, DispStatus text,IsDefault text, LangId , AccountId  integer, AccountNo text, LocationId  integer, RegDttm text, RegUser text, UpdDttm text, UpdUser text)");
        db.execSQL("Create table FavouriteItems ( FavouriteItemId  text, FavouriteId  text, ItemId  text, ItemType text, Position , LocationId  integer, AccountId  integer, AccountNo text, RegDttm text, RegUser text, UpdDttm text, UpdUser text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS favouriteItems_favouriteItemId_idx ON FavouriteItems(favouriteItemId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS favouriteItems_accountId_locationId_idx ON FavouriteItems(accountId, locationId)");
        
        db.execSQL("Create table Areas ( SerialVersionUID  integer, AreaId  text, AreaTypeId  integer," +
                " ParentId  text, LevelDepth  integer, TreePath text, AreaName text, Capacity  integer," +
                " Available text, Position  integer, Description text, ImagePath text, ImageContent text," +
                " ServicePrice real, DispStatus text, IsDefault text, LangId  integer, LocationId  integer," +
                " AccountId  integer, AccountNo text, RegDttm text, RegUser text, UpdDttm text, UpdUser text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS areas_areaId_idx ON Areas(areaId)");
        db.execSQL("Create table Tabless ( SerialVersionUID  integer, TableId  text, AreaId  text," +
                " TableTypeId  integer, TableName text, Capacity  integer, Available text, " +
                "TopPosition real, LeftPosition real, ImagePath text, ImageContent text, " +
                "ServicePrice real, DispStatus text, IsDefault text, LocationId  integer," +
                " AccountId  integer, AccountNo text, RegDttm text, RegUser text, UpdDttm text, " +
                "UpdUser text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS Tabless_tableId_idx ON Tabless(tableId)");
        // Orders comes back with LocalModification, SyncAttempt, SurchargePercent,
        // SurchargeAmount, NumSequence and IsPrintOrder at the end, which are columns the checks
        // above add on older files.
        db.execSQL("Create table Orders ( IsDirty text, LastSync text, SyncStatus text, " +
                "Action text, SerialVersionUID  integer, OrderId  text, OrderCode text, OrderType text," +
                " OrderName text, RefTransactionCode text, ChannelType text, AccessType text," +
                " DeviceType text, ReceiveIssue text, LocationId  integer, LocationName text, " +
                "Quantity real, ReceiveQuantity real, IssueQuantity real, WholesaleAmount real," +
                " ProductAmount real, ProductReductionAmount real, TotalAmount real," +
                " ReductionAmount real, ReductionPercent real, Amount real, ProfitAmount real," +
                " ReceiveAmount real, IssueAmount real, PayAmount real, CashAmount real, " +
                "PaymentByCash real, PaymentByBank real, PaymentByOther real, PaymentByVoucher real," +
                " ChangeAmount real, LoanAmount real, CommissionAmount real, LoyaltyPoints  integer," +
                " OrderDate text, OrderUser text, OrderFullName text, ConfirmDate text, " +
                "ConfirmUser text, ConfirmFullName text, CancelDate text, CancelUser text," +
                " CancelFullName text, EffectiveDate text, EffectiveTime text, PackageDate text," +
                " PackageUser text, PackageFullName text, DeliveryDate text, DeliveryUser text, DeliveryFullName text, InvoiceDate text, InvoiceUser text, InvoiceFullName text, " +
                "CustomerId text, CustomerCode text, CustomerName text, CustomerAddress text, " +
                "CustomerPhone text, CustomerCategoryId  text, CustomerCategoryName text," +
                " SupplierId  text, SupplierName text, ReceiveIssueName text, " +
                "ReceiveIssuePhone text, ReceiveIssueAddress text, Description text, " +
                "DispStatus text, PaymentType text, PaymentStatus text, AccountId  integer, " +
                "AccountNo text, RegDttm text, RegUser text, UpdDttm text, UpdUser text, " +
                "CfrDttm text, CfrUser text, StoreId  text, StoreName text, SessionId  text, " +
                "AreaId  text, AreaName text, TableId  text, TableName text, NumOfGuest  integer, " +
                "PreTaxAmount real, TaxAmount real, OriginalOrderCode text, CheckinDate text, " +
                "CheckoutDate text, TaxDescription text, LocalModification integer, SyncAttempt integer, SurchargePercent real, SurchargeAmount real, NumSequence integer, IsPrintOrder text)");
        db.execSQL("CREATE INDEX IF NOT EXISTS orders_orderId_idx ON Orders(orderId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS orders_accountId_locationId_idx ON Orders(accountId, locationId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS orders_accountId_locationId_isDirty_idx ON Orders(accountId, locationId, isDirty)");
        db.execSQL("Create table OrderDetails ( SerialVersionUID  integer, OrderDetailId  text, AccountId  integer," +
                " AccountNo text, Amount real, AveragePrice real, BaseQuantity real, CategoryName text," +
                " CfrDttm text, CfrUser text, ChannelType text, AccessType text, DeviceType text," +
                " CurrentAveragePrice real, CustomerId text, CustomerCode text, " +
                "CustomerName text, CustomerCategoryId  text, CustomerCategoryName text," +
                " DispStatus text, IndustryName text, IssueAmount real, IssueQuantity real," +
                " LocationId  integer, LocationName text, ManufactureId  text, ManufactureName text," +
                " OrderCode text, OrderUser text, OrderDate text, OrderFullName text, OrderId  text," +
                " OrderName text, OrderType text, Price real, ProductCategoryId  text, " +
                "ProductCode text, ProductId  text, ProductIndustryId  text, ProductName text," +
                " ProductPrice real, ProductType text, ProductUnitId  text, BaseUnitId  text," +
                " BaseUnitName text, ProfitAmount real, Quantity real, ReceiveAmount real, " +
                "ReceiveIssue text, ReceiveIssueName text, ReceiveQuantity real, " +
                "ReductionPercent real, ReductionPrice real, RegDttm text, RegUser text, " +
                "SupplierId  text, SupplierName text, UnitName text, UpdDttm text, " +
                "UpdUser text, WholesaleAmount real, WholesalePrice real, ProductAmount real, " +
                "ReductionAmount real, StoreId  text, StoreName text, SessionId  text, AreaId  text," +
                " AreaName text, TableId  text, TableName text, NumOfGuest  integer, " +
                " productMaterialOption text, productBalanceOption text, description text," +
                "deliveryUser text, effectiveDate text, effectiveTime text, deliveryDate text,deliveryFullName text," +
                "TaxPercent real, InvoiceReductionPercent real, IncludeTaxAmount real, TaxAmount real," +
                " TaxCategoryId text, TaxCategoryName text, DetailTrace text, InvoiceSurchargePercent real)");
        db.execSQL("CREATE INDEX IF NOT EXISTS orderDetails_orderDetailId_idx ON OrderDetails(orderDetailId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS orderDetails_orderId_accountId_locationId_idx ON OrderDetails(orderId, accountId, locationId)");
        db.execSQL("Create table ConfirmedOrders ( SerialVersionUID  integer, OrderId  text, " +
                "OrderCode text, OrderType text, OrderName text, RefTransactionCode text, " +
                "ChannelType text, AccessType text, DeviceType text, ReceiveIssue text," +
                " LocationId  integer, LocationName text, Quantity real, ReceiveQuantity real," +
                " IssueQuantity real, WholesaleAmount real, ProductAmount real, ProductReductionAmount real, TotalAmount real, ReductionAmount real, ReductionPercent real, Amount real," +
                " ProfitAmount real, ReceiveAmount real, IssueAmount real, PayAmount real, " +
                "CashAmount real, PaymentByCash real, PaymentByBank real, PaymentByOther real, " +
                "PaymentByVoucher real, ChangeAmount real, LoanAmount real, " +
                "CommissionAmount real, LoyaltyPoints  integer, OrderDate text, OrderUser text," +
                " OrderFullName text, ConfirmDate text, ConfirmUser text, ConfirmFullName text," +
                " CancelDate text, CancelUser text, CancelFullName text, EffectiveDate text," +
                " EffectiveTime text, PackageDate text, PackageUser text, PackageFullName text, " +
                "DeliveryDate text, DeliveryUser text, DeliveryFullName text, InvoiceDate text," +
                " InvoiceUser text, InvoiceFullName text, CustomerId text, CustomerCode text," +
                " CustomerName text, CustomerPhone text, CustomerCategoryId  text," +
                " CustomerCategoryName text, SupplierId  text, SupplierName text," +
                " ReceiveIssueName text, ReceiveIssuePhone text, ReceiveIssueAddress text," +
                " Description text, DispStatus text, PaymentType text, PaymentStatus text, " +
                "AccountId  integer, AccountNo text, RegDttm text, RegUser text, UpdDttm text," +
                " UpdUser text, CfrDttm text, CfrUser text, StoreId  text, StoreName text, SessionId  text," +
                " AreaId  text, AreaName text, TableId  text, TableName text, NumOfGuest  integer," +
                " PreTaxAmount real, TaxAmount real)");
        db.execSQL("Create table ConfirmedOrderDetails ( SerialVersionUID  integer, OrderDetailId  text, AccountId  integer," +
                " AccountNo text, Amount real, AveragePrice real, BaseQuantity real, CategoryName text," +
                " CfrDttm text, CfrUser text, ChannelType text, AccessType text, DeviceType text," +
                " CurrentAveragePrice real, CustomerId text, CustomerCode text, CustomerName text," +
                " CustomerCategoryId  text, CustomerCategoryName text, DispStatus text, IndustryName text," +
                " IssueAmount real, IssueQuantity real, LocationId  integer, LocationName text," +
                " ManufactureId  text, ManufactureName text, OrderCode text, OrderUser text, " +
                "OrderDate text, OrderFullName text, OrderId  text, OrderName text, OrderType text, " +
                "Price real, ProductCategoryId  text, ProductCode text, ProductId  text, " +
                "ProductIndustryId  text, ProductName text, ProductPrice real, ProductType text, " +
                "ProductUnitId  text, BaseUnitId  text, BaseUnitName text, ProfitAmount real, " +
                "Quantity real, ReceiveAmount real, ReceiveIssue text, ReceiveIssueName text," +
                " ReceiveQuantity real, ReductionPercent real, ReductionPrice real, RegDttm text, " +
                "RegUser text, SupplierId  text, SupplierName text, UnitName text, UpdDttm text, " +
                "UpdUser text, WholesaleAmount real, WholesalePrice real, ProductAmount real," +
                " ReductionAmount real, StoreId  text, StoreName text, SessionId  text, AreaId  text, " +
                "AreaName text, TableId  text, TableName text, NumOfGuest  integer, TaxPercent real, " +
                "InvoiceReductionPercent real, IncludeTaxAmount real, TaxAmount real, ConfirmAction text)");
        db.execSQL("Create table OrdersKitchen ( IsDirty text, LastSync text, SyncStatus text, " +
                "Action text, SerialVersionUID  integer, OrderId  text, OrderCode text, OrderType text," +
                " OrderName text, RefTransactionCode text, ChannelType text, AccessType text," +
                " DeviceType text, ReceiveIssue text, LocationId  integer, LocationName text," +
                " Quantity real, ReceiveQuantity real, IssueQuantity real, WholesaleAmount real," +
                " ProductAmount real, ProductReductionAmount real, TotalAmount real," +
                " ReductionAmount real, ReductionPercent real, Amount real, ProfitAmount real," +
                " ReceiveAmount real, IssueAmount real, PayAmount real, CashAmount real," +
                " PaymentByCash real, PaymentByBank real, PaymentByOther real, PaymentByVoucher real," +
                " ChangeAmount real, LoanAmount real, CommissionAmount real, LoyaltyPoints  integer," +
                " OrderDate text, OrderUser text, OrderFullName text, ConfirmDate text, ConfirmUser text," +
                " ConfirmFullName text, CancelDate text, CancelUser text, CancelFullName text, " +
                "EffectiveDate text, EffectiveTime text, PackageDate text, PackageUser text, " +
                "PackageFullName text, DeliveryDate text, DeliveryUser text, DeliveryFullName text, " +
                "InvoiceDate text, InvoiceUser text, InvoiceFullName text, CustomerId text, " +
                "CustomerCode text, CustomerName text, CustomerPhone text, CustomerCategoryId  integer," +
                " CustomerCategoryName text, SupplierId  text, SupplierName text, ReceiveIssueName text," +
                " ReceiveIssuePhone text, ReceiveIssueAddress text, Description text, DispStatus text" +
                ", PaymentType text, PaymentStatus text, AccountId  integer, AccountNo text, " +
                "RegDttm text, RegUser text, UpdDttm text, UpdUser text, CfrDttm text, CfrUser text," +
                " StoreId  text, StoreName text, SessionId  text, AreaId  text, AreaName text, " +
                "TableId  text, TableName text, NumOfGuest  integer, IsPrintKitchen text, PreTaxAmount real," +
                " TaxAmount real)");
        db.execSQL("Create table OrderKitchenDetails ( SerialVersionUID  integer, OrderDetailId  text," +
                " AccountId  integer, AccountNo text, Amount real, AveragePrice real, " +
                "BaseQuantity real, CategoryName text, CfrDttm text, CfrUser text, ChannelType text, " +
                "AccessType text, DeviceType text, CurrentAveragePrice real, CustomerId text, " +
                "CustomerCode text, CustomerName text, CustomerCategoryId  text, " +
                "CustomerCategoryName text, DispStatus text, IndustryName text, IssueAmount real, " +
                "IssueQuantity real, LocationId  integer, LocationName text, ManufactureId  text, " +
                "ManufactureName text, OrderCode text, OrderUser text, OrderDate text, " +
                "OrderFullName text, OrderId  text, OrderName text, OrderType text, Price real, " +
                "ProductCategoryId  text, ProductCode text, ProductId  text, ProductIndustryId  text," +
                " ProductName text, ProductPrice real, ProductType text, ProductUnitId  text, " +
                "BaseUnitId  text, BaseUnitName text, ProfitAmount real, Quantity real, " +
                "ReceiveAmount real, ReceiveIssue text, ReceiveIssueName text, ReceiveQuantity real," +
                " ReductionPercent real, ReductionPrice real, RegDttm text, RegUser text," +
                " SupplierId  text, SupplierName text, UnitName text, UpdDttm text, " +
                "UpdUser text, WholesaleAmount real, WholesalePrice real, ProductAmount real, " +
                "ReductionAmount real, StoreId  text, StoreName text, SessionId  text, AreaId  text," +
                " AreaName text, TableId  text, TableName text, NumOfGuest  integer"+
                ",TaxPercent real, InvoiceReductionPercent real, IncludeTaxAmount real, TaxAmount real)");
        db.execSQL("Create table PosBalances ( SerialVersionUID  integer, PosBalanceId  text," +
                " CashDrawerId  text, UserName text, UserFullName text, FromDttm text, " +
                "ToDttm text, PosSessionStatus text, BalanceStatus text, PosBalanceDn real," +
                " PurchaseAmount real, SaleAmount real, ReductionAmount real, DestroyAmount real, " +
                "PaymentByBank real, PaymentByCash real, PaymentByPrepaid real, PaymentByVoucher real," +
                " LoanAmount real, CommissionAmount real, CashInAmount real, CashOutAmount real," +
                " ReturnToSupplierAmount real, GetbackFromCustomerAmount real, CustomerOrderAmount real," +
                " CustomerDepositAmount real, SupplierOrderAmount real, SupplierDepositAmount real, " +
                "DebtAmount real, PosBalanceVal real, HandOverAmount real, AccountId  integer, AccountNo text," +
                " LocationId  integer, RegDttm text, RegUser text, UpdDttm text, UpdUser text, " +
                "LocationName text, IsDirty text, SerialGUID text)");
        // PosBalanceLogId is second here, and SerialGUID, LastSync and SyncStatus are declared
        // text. Values copied from columns appended by onUpgrade take TEXT affinity when inserted
        // into them.
        db.execSQL("Create table PosBalancesLog ( SerialVersionUID  integer, PosBalanceLogId text, PosBalanceId  text," +
                " CashDrawerId  text, UserName text, UserFullName text, FromDttm text," +
                " ToDttm text, PosSessionStatus text, BalanceStatus text, PosBalanceDn real," +
                " PurchaseAmount real, SaleAmount real, ReductionAmount real, DestroyAmount real, " +
                "PaymentByBank real, PaymentByCash real, PaymentByPrepaid real, " +
                "PaymentByVoucher real, LoanAmount real, CommissionAmount real, CashInAmount real," +
                " CashOutAmount real, ReturnToSupplierAmount real, GetbackFromCustomerAmount real," +
                " CustomerOrderAmount real, CustomerDepositAmount real, SupplierOrderAmount real," +
                " SupplierDepositAmount real, DebtAmount real, PosBalanceVal real, " +
                "HandOverAmount real, AccountId  integer, AccountNo text, LocationId  integer, " +
                "RegDttm text, RegUser text, UpdDttm text, UpdUser text, LocationName text, " +
                "IsDirty text, SerialGUID text, LastSync text, SyncStatus text, SyncAttempt integer)");

        db.execSQL("Create table ResetPos ( SerialVersionUID  integer, ResetPosId  text, " +
                "PosId  text, PosType text, PosCode text, PosSerial text, PosName text, " +
                "TokenCode  integer, LocationId  integer, AccountId  integer, AccountNo text," +
                " DispStatus text, RegDttm text, RegUser text, UpdDttm text, UpdUser text, IsDirty text)");
        // Printer and Printers are recreated with FontVN and InsideName, and Printers also with
        // IsEnable, so values set during the column checks carry over.
        db.execSQL("Create table Printer (AccountId integer, LocationId integer, PrinterName text," +
                " PrinterMacAdress text, PrinterType integer, PrinterTask integer, PrinterIp text," +
                " Description text, IsDefault text, PaperSize text, NumberOfCopies integer," +
                " isEnable text, FontVN text, InsideName text)");
        db.execSQL("Create table Printers (AccountId integer, LocationId integer, AccountNo text," +
                " PrinterId text, PrinterName text, IpAddress text, PrinterType integer," +
                " PaperSize text, DispStatus text, RegUser text, RegDttm text, UpdUser text," +
                " UpdDttm text, IsEnable text, FontVN text, InsideName text)");
        db.execSQL("Create table PrinterProduct (AccountId integer, LocationId integer, AccountNo text, PrinterId text, ProductId text, DispStatus text, RegUser text, RegDttm text, UpdUser text, UpdDttm text)");

        db.execSQL("Create table UserActionLog (SerialVersionUID integer, ActionLogId text, " +
                "ActionId integer, SessionId text, SessionCode text, AccessType text," +
                " DeviceType text, PageId text, PageCode text, DesktopId text," +
                " DesktopCode text, WindowId text, WindowCode text, WindowTitle text," +
                " TargetId text, TargetCode text, GroupKey text, GroupName text, " +
                "ModuleKey text, ModuleName text, UseCaseKey text, UseCaseName text," +
                " ActionCode text, ActionName text, ActionDate text, AccountId integer," +
                " AccountNo text, LocationId integer, LocationName text, UserId integer," +
                " UserType text,UserName text,UserFullName text, Severity integer," +
                " Description text, IsDirty text)");
        db.execSQL("Create table PosStatus (SerialVersionUID integer,PosStatusId text,PosId" +
                " text,PosType text, PosCode text, PosSerial text, PosName text, TokenCode text," +
                " LastMaintenanceUpdate text, LastMaintenanceUpdateSuccess text, " +
                "LastInvoiceUpdate text, LastInvoiceUpdateSuccess text, LastOrderUpdate text," +
                " LastOrderUpdateSuccess text, LastOrderFromServerUpdate text, " +
                "LastOrderFromServerUpdateSuccess text, NumOfDirtyInvoice integer," +
                "NumOfDirtyOrder integer,NumOfConfirmOrder integer,NumOfUnconfirmOrder integer," +
                "LastReportDate text, LocationId integer,AccountId integer,AccountNo text, " +
                "Description text, DispStatus text, RegDttm text, RegUser text, UpdDttm text," +
                " UpdUser text,VersionNumber text,NumberOfErrorInvoice text)");
        db.execSQL("Create table InvoicePayment (InvoicePaymentId text,InvoiceId text,InvoiceCode text," +
                " InvoiceType text, PaymentType text, ReceiveIssue text, LocationId integer," +
                "LocationName text, CustomerId text,CustomerCode text, CustomerName text, " +
                "CustomerCategoryId text,CustomerCategoryName text, SupplierId text, " +
                "SupplierName text, CardId text,CardCode text, CardHolderName text, " +
                "Amount text, ReceiveAmount text, IssueAmount text, PaymentDate text, " +
                "PaymentUser text, Description text, DispStatus text, AccountId integer," +
                "AccountNo text, CfrDttm text, CfrUser text, RegDttm text, RegUser text," +
                " UpdDttm text, UpdUser text, PaymentCode text)");
        db.execSQL("Create table CustomerCategory (CustomerCategoryId text, AccountId integer," +
                " LocationId integer, AccountNo text, CategoryName text, Description text, " +
                "DispStatus text, IsDefault text, ParentId text,LevelDepth text, TreePath text," +
                " RegDttm text, RegUser text)");
        db.execSQL("Create table TaxCategory (TaxCategoryId text,CategoryName text, Description text," +
                " TaxPercent text, DispStatus text, IsDefault text, LangId integer,AccountId integer," +
                "AccountNo text, LocationId integer,RegUser text, RegDttm text, UpdUser text, UpdDttm text)");
        db.execSQL("Create table Manufacture (AccountId integer, LocationId integer, ManufactureId " +
                "text, ManufactureName text, Phone text, Fax text, Email text, Address text, " +
                "DispStatus text, IsDefault text, LangId integer, RegUser text, RegDttm text, UpdUser text, UpdDttm text)");
        // ActionLogDate keeps its CURRENT_DATE default in the rebuilt table. Because the copy
        // names this column, existing rows keep their stored dates instead of taking the current
        // date.
        db.execSQL("Create table ActionLogs (ActionLogDate datetime DEFAULT CURRENT_DATE, IsDirty text, " +
                "ActionLogId  text, ActionType text, " +
                "ActionDate text, RegDttm text, UserName text, UserFullName text, LocationId  integer," +
                " LocationName text, AccountId  integer, AccountNo text, " +
                "ObjectId text, ObjectType text, ObjectCode text, ObjectName text, " +
                "ParentId text, ParentType text, ParentCode text, ParentName text, " +
                "FieldId text, FieldType text, FieldCode text, FieldName text, " +
                "OldValue text, NewValue text, ChangeValue text)");
        // Create index
        db.execSQL("CREATE INDEX IF NOT EXISTS actionLogs_actionLogId_idx" +
                " ON ActionLogs(actionLogId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS actionLogs_parentId_accountId_locationId_isDirty_idx " +
                "ON ActionLogs(parentId, accountId, locationId, isDirty)");
        db.execSQL("CREATE INDEX IF NOT EXISTS actionLogs_objectId_accountId_locationId_isDirty_idx" +
                " ON ActionLogs(objectId, accountId, locationId, isDirty)");
        // End create index
        db.execSQL("Create table PromotionPrograms (PromotionProgramId integer, PromotionName text," +
                " PromotionType text, DiscountType text, ObjectType text, BeginDate text," +
                " EndDate text, BeginTime text, EndTime text, DiscountAmount real, DiscountPercent real," +
                " BuyMinimumAmount real, Description text, DispStatus text, DetailIds text," +
                " ObjectIds text, AccountId integer, AccountNo text, LocationId integer," +
                " RegDttm text, RegUser text, UpdDttm text, UpdUser text)");
        // The last table rebuilt. ObjectType and ObjectIds are part of its definition, matching
        // what the checks above append to older files.
        db.execSQL("Create table LoyaltyPrograms (LoyaltyProgramId  text, ConvertCash real," +
                " ConvertPoint real, ExchangePoint real, ExchangeCash real, MinimumPurchase real," +
                " BeginDate text, ExpirationDate text, Description text, DispStatus text," +
                " AccountId  integer, AccountNo text, LocationId  integer, RegDttm text, " +
                "RegUser text, UpdDttm text, UpdUser text, ObjectType text, ObjectIds text)");
    }
}
