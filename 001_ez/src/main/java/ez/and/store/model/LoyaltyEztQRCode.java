package ez.and.store.model;

/**
 * Stored on the invoice as Gson JSON (BasePosActivity), so the field names are the JSON keys.
 */
public class LoyaltyEztQRCode {
    private String qrString;
    private String type;

    public void setQrString(String qrString) {
        this.qrString = qrString;
    }

    public void setType(String type) {
        this.type = type;
    }
}
