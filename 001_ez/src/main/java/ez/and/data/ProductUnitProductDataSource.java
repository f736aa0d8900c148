/*
 * Stores and reads per-account, per-location unit and price rows for products in the
 * productUnitProducts SQLite table. Every public method opens the database handle inherited from
 * BaseDataSource, runs one insert, delete or query, and closes the handle in a finally block, so
 * callers need no separate open call. Rows are written from a ProductUnitProduct using the
 * column-name constants. They are read back through cursorToProductUnitProduct, which relies on
 * each query projecting allColumns in the order the INDEX constants assume. Lookups filter by
 * accountId and locationId, optionally narrowed by product or product unit ids.
 */
package ez.and.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ez.and.store.model.ProductUnitProduct;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductUnitProductDataSource extends BaseDataSource {

    // Database table
    private final String TABLE_NAME = "productUnitProducts";

    private final String COLUMN_DEFAULT_UNIT = "defaultUnit";
    private final String COLUMN_PRICE = "price";
    private final String COLUMN_PRODUCT_ID = "productId";
    private final String COLUMN_PRODUCT_UNIT_ID = "productUnitId";
    private final String COLUMN_QUANTITY = "quantity";
    private final String COLUMN_UNIT_NAME = "unitName";
    private final String COLUMN_WHOLESALE_PRICE = "wholesalePrice";
    private final String COLUMN_PRICE_BIG_SALE = "priceBigSale";

    public ProductUnitProductDataSource(Context context) {
        super(context);
    }

    /**
     * Cursor positions into allColumns; each value must equal the position of its column in that
     * array, so adding or reordering a column means changing both together.
     */
    private final int INDEX_ACCOUNT_ID = 0;
    private final int INDEX_LOCATION_ID = 1;
    private final int INDEX_DEFAULT_UNIT = 2;
    private final int INDEX_PRICE = 3;
    private final int INDEX_PRODUCT_ID = 4;
    private final int INDEX_PRODUCT_UNIT_ID = 5;
    private final int INDEX_QUANTITY = 6;
    private final int INDEX_UNIT_NAME = 7;
    private final int INDEX_WHOLESALE_PRICE = 8;
    private final int INDEX_PRICE_BIG_SALE = 9;

    /**
     * Projection used by every query here; accountId and locationId sit at positions 0 and 1 to
     * match INDEX_ACCOUNT_ID and INDEX_LOCATION_ID.
     */
    private String[] allColumns = {"accountId", "locationId", COLUMN_DEFAULT_UNIT, COLUMN_PRICE, COLUMN_PRODUCT_ID,
                                    COLUMN_PRODUCT_UNIT_ID, COLUMN_QUANTITY, COLUMN_UNIT_NAME, COLUMN_WHOLESALE_PRICE, COLUMN_PRICE_BIG_SALE};

    /**
     * Inserts one row built from the given object; no existing row is looked up or replaced here.
     */
    public void createProductUnitProduct(ProductUnitProduct productUnitProduct) {
        ContentValues values = new ContentValues();
        values.put("accountId", productUnitProduct.getAccountId());
        values.put("locationId", productUnitProduct.getLocationId());
        values.put(COLUMN_DEFAULT_UNIT, productUnitProduct.getDefaultUnit());
        // toString is called on price and quantity, so both must be non-null; the other numeric
        // fields are turned into text by string concatenation instead.
        values.put(COLUMN_PRICE, productUnitProduct.getPrice().toString());
        values.put(COLUMN_PRODUCT_ID, productUnitProduct.getProductId() + "");
        values.put(COLUMN_PRODUCT_UNIT_ID, productUnitProduct.getProductUnitId() + "");
        values.put(COLUMN_QUANTITY, productUnitProduct.getQuantity().toString());
        values.put(COLUMN_UNIT_NAME, productUnitProduct.getUnitName());
        values.put(COLUMN_WHOLESALE_PRICE, productUnitProduct.getWholesalePrice() + "");
        values.put(COLUMN_PRICE_BIG_SALE, productUnitProduct.getPriceBigSale() + "");
        try {
            // closeInternal in the finally block runs whether the insert succeeds or throws; every
            // method below follows the same open, work, close pattern.
            openInternal();
            database.insert(TABLE_NAME, null, values);
        } finally {
            closeInternal();
        }
    }

    /**
     * Removes every row of the table regardless of account or location, unlike
     * deleteProductUnitProducts, which limits the delete to one account and location pair.
     */
    public void deleteAllProductUnitProducts() {
        try {
            openInternal();
            database.delete(TABLE_NAME, null, null);
        } finally {
            closeInternal();
        }
    }

    /**
     * Reads all rows with no filter or ordering, so the order is whatever SQLite returns; an empty
     * table yields an empty list, never null.
     */
    public List<ProductUnitProduct> getAllProductUnitProducts() {
        try {
            openInternal();
            List<ProductUnitProduct> productUnitProducts = new ArrayList<ProductUnitProduct>();
            Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, null);
            // moveToFirst on an empty cursor leaves it after the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProductUnitProduct productUnitProduct = cursorToProductUnitProduct(cursor);
                productUnitProducts.add(productUnitProduct);
                cursor.moveToNext();
            }
            cursor.close();
            return productUnitProducts;
        } finally {
            closeInternal();
        }
    }

    /**
     * Maps the current cursor row to a new object by fixed position; it does not move the cursor,
     * so callers advance it themselves.
     */
    private ProductUnitProduct cursorToProductUnitProduct(Cursor cursor) {
        ProductUnitProduct productUnitProduct = new ProductUnitProduct();
        productUnitProduct.setAccountId(cursor.getLong(INDEX_ACCOUNT_ID));
        productUnitProduct.setLocationId(cursor.getLong(INDEX_LOCATION_ID));
        productUnitProduct.setDefaultUnit(cursor.getString(INDEX_DEFAULT_UNIT));
        productUnitProduct.setPrice(getBigDecimal(cursor, INDEX_PRICE));
        productUnitProduct.setProductId(getBigInteger(cursor, INDEX_PRODUCT_ID));
        productUnitProduct.setProductUnitId(getBigInteger(cursor, INDEX_PRODUCT_UNIT_ID));
        productUnitProduct.setQuantity(getBigDecimal(cursor, INDEX_QUANTITY));
        productUnitProduct.setUnitName(cursor.getString(INDEX_UNIT_NAME));
        productUnitProduct.setWholesalePrice(getBigDecimal(cursor, INDEX_WHOLESALE_PRICE));
        productUnitProduct.setPriceBigSale(getBigDecimal(cursor, INDEX_PRICE_BIG_SALE));
        return productUnitProduct;
    }

    /**
     * Deletes only rows matching both accountId and locationId, passed as bound arguments.
     */
    public void deleteProductUnitProducts(long accountId, long locationId) {
        try {
            openInternal();
            database.delete(TABLE_NAME, "accountId=? and locationId=? ", new String[]{String.valueOf(accountId), String.valueOf(locationId)});
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns the first row matching all four ids, or null when none match; if several rows match,
     * the rest are ignored.
     */
    public ProductUnitProduct getProductUnitProduct(Long accountId, Long locationId, BigInteger productId, BigInteger productUnitId) {
        try {
            openInternal();
            Cursor cursor = database.query(TABLE_NAME, allColumns, "accountId=? and locationId=? and " + COLUMN_PRODUCT_ID + "=? and " + COLUMN_PRODUCT_UNIT_ID + "=?", new String[] {String.valueOf(accountId), String.valueOf(locationId), String.valueOf(productId), String.valueOf(productUnitId)}, null, null, null);
            cursor.moveToFirst();
            ProductUnitProduct productUnitProduct = null;
            if (!cursor.isAfterLast()) {
                productUnitProduct = cursorToProductUnitProduct(cursor);
                cursor.close();
                return productUnitProduct;
            } else {
                cursor.close();
                return productUnitProduct;
            }
        } finally {
            closeInternal();
        }
    }

    /**
     * Matches only on productId and productUnitId, so rows with those ids are removed for every
     * account and location, not just the object's own.
     */
    public void deleteProductUnitProduct(ProductUnitProduct productUnitProduct) {
        try {
            openInternal();
            database.delete(TABLE_NAME, COLUMN_PRODUCT_ID + " =? and " + COLUMN_PRODUCT_UNIT_ID + "=?", new String[]{String.valueOf(productUnitProduct.getProductId()), String.valueOf(productUnitProduct.getProductUnitId())});
        } finally {
            closeInternal();
        }
    }

    /**
     * Same filter and effect as deleteProductUnitProducts.
     */
    public void deleteMulti(long accountId, long locationId) {
        try {
            openInternal();
            database.delete(TABLE_NAME, "accountId=? and locationId=? ", new String[]{String.valueOf(accountId), String.valueOf(locationId)});
        } finally {
            closeInternal();
        }
    }

    /**
     * Returns every unit row for one product within the account and location, e.g. all units of
     * product 12; an unknown product gives an empty list.
     */
    public List<ProductUnitProduct> getListProductUnitProductByProductId(long accountId, long locationId, long productId) {
        try {
            openInternal();
            List<ProductUnitProduct> productUnitProducts = new ArrayList<ProductUnitProduct>();
            Cursor cursor = database.query(TABLE_NAME, allColumns, "accountId=? and locationId=? and " + COLUMN_PRODUCT_ID + " = ?", new String[]{String.valueOf(accountId), String.valueOf(locationId), String.valueOf(productId)}, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProductUnitProduct productUnitProduct = cursorToProductUnitProduct(cursor);
                productUnitProducts.add(productUnitProduct);
                cursor.moveToNext();
            }
            cursor.close();
            return productUnitProducts;
        } finally {
            closeInternal();
        }
    }

    public HashMap<String, ProductUnitProduct> getProductUnitProductsByIds(long accountId, long locationId, String productIds) {
        try {
            openInternal();
            HashMap<String, ProductUnitProduct> res = new HashMap<>();
            // productIds is placed into the IN clause exactly as written, so the caller passes a
            // comma-separated id list such as "12,15"; only the account and location are bound
            // arguments.
            Cursor cursor = database.query(TABLE_NAME, allColumns, "accountId=? and locationId=? and " + COLUMN_PRODUCT_ID + " in (" + productIds + ")", new String[]{String.valueOf(accountId), String.valueOf(locationId)}, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProductUnitProduct productUnitProduct = cursorToProductUnitProduct(cursor);
                // The key is productId, a dash, then productUnitId, so product 12 with unit 3
                // becomes "12-3"; if two rows share a key, the row read later replaces the earlier
                // one.
                String key = productUnitProduct.getProductId().toString() + "-" + productUnitProduct.getProductUnitId();
                res.put(key, productUnitProduct);
                cursor.moveToNext();
            }
            cursor.close();
            return res;
        } finally {
            closeInternal();
        }
    }

}
