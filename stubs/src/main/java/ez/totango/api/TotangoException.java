// Plain stand-in for the maker's Totango tracker exception (not served, not rebuilt).
package ez.totango.api;

public class TotangoException extends Exception {
    private static final long serialVersionUID = 1L;
}
