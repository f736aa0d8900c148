/*
 * Holds the operation codes that authorisation checks compare against, grouped by feature area.
 * Most groups share a two-letter prefix. Within a group, the view-list, add, update and delete
 * entries use the suffixes 001, 003, 004 and 005. Each value is matched against the codes granted
 * to a user, so changing one changes which grant an action requires.
 */
package ez.and.security;

/*
 * This is the place to keep all constants for authorisation
 */
public class Authority {
    //Session
    public static final String StartSession = "EA001";
    /**
     * The two session codes use different prefixes, unlike the entries of the other groups.
     */
    public static final String FinishSession = "EE001";

    //Product Category
    public static final String ViewProductCategoryList = "CA001";
    public static final String AddProductCategory = "CA003";
    public static final String UpdateProductCategory = "CA004";
    public static final String DeleteProductCategory = "CA005";

    //Product
    public static final String ViewProductList = "CD001";
    public static final String AddProduct = "CD003";
    public static final String UpdateProduct = "CD004";
    public static final String DeleteProduct = "CD005";

    //Unit
    public static final String ViewUnitList = "CB001";

    //Manufacture 
    public static final String ViewManufactureList = "CC001";

    //Customer Category
    public static final String ViewCustomerCategoryList = "DA001";
    public static final String AddCustomerCategory = "DA003";
    public static final String UpdateCustomerCategory = "DA004";
    public static final String DeleteCustomerCategory = "DA005";

    //Customer Management
    public static final String ViewCustomerList = "DB001";
    public static final String ViewCustomer = "DB002";
    public static final String AddCustomer = "DB003";
    public static final String UpdateCustomer = "DB004";
    public static final String DeleteCustomer = "DB005";

    //Sale Invoices
    public static final String ViewSaleInvoiceList = "EB001";
    public static final String AddSaleInvoice = "EB003";
    /**
     * AuthProvider also reads this code for checkAccessQLCH, so the value gates that check as well
     * as sale invoice updates.
     */
    public static final String UpdateSaleInvoice = "EB004";
    public static final String DeleteSaleInvoice = "EB005";
    /**
     * These two sale invoice entries use suffixes outside the view, add, update and delete
     * pattern.
     */
    public static final String SellReduction = "EB009";
    public static final String ViewAllUserSaleInvoiceList = "EB010";

    //Favourite
    public static final String AddFavourite = "EF003";
    public static final String UpdateFavourite = "EF004";
    public static final String DeleteFavourite = "EF005";

    //Area
    public static final String AddArea = "EH003";
    public static final String UpdateArea = "EH004";
    public static final String DeleteArea = "EH005";
}
