/*
 * Keeps one shared record of the current user's granted operation codes and admin flag, and
 * answers permission checks against it. initialize replaces the shared instance and builds a
 * lower-cased lookup set from the codes. The static hasAccess and hasAccessQLCH return false until
 * initialize has run, then delegate to that instance. An admin passes every check regardless of
 * the codes.
 */
package ez.and.security;

import ez.and.utils.FormatUtil;

import java.util.HashMap;

public class AuthProvider {
    private static AuthProvider _instance;

    private Boolean _isAdmin;

    private String[] _operations;
    private HashMap<String, Boolean> _operationMap;

    public static AuthProvider instance() {
        return _instance;
    }

    private AuthProvider(String[] parameters) {
        _operations = parameters;
        _operationMap = new HashMap<String, Boolean>();

        if (parameters != null) {
            for (int i = 0, n = parameters.length; i < n; i++) {
                String operation = FormatUtil.toLower(parameters[i]);

                // Codes that match after lower-casing keep a single entry, and every stored value
                // is true, so only the presence of a key matters.
                if (!_operationMap.containsKey(operation)) {
                    _operationMap.put(operation, true);
                }
            }
        }
    }

    public static void initialize(String[] operations, Boolean isAdmin) {
        _instance = new AuthProvider(operations);

        if (_instance != null) {
            _instance._isAdmin = isAdmin;
        }
    }

    private boolean isQLCH() {
        String updateSaleInvoice = Authority.UpdateSaleInvoice;
        return _operationMap.containsKey(FormatUtil.toLower(updateSaleInvoice));
    }

    public boolean checkAccess(String operation) {
        boolean z = false;

        if (_isAdmin) {
            z = true;
        }
        else if (operation != null && !operation.equals("") && _operations != null && _operations.length > 0) {
            z = _operationMap.containsKey(operation.toLowerCase());
        }

        return z;
    }

    public boolean checkAccessQLCH() {
        return _isAdmin || isQLCH();
    }

    public static boolean hasAccess(String operation) {
        return _instance == null ? false : _instance.checkAccess(operation);
    }

    public static boolean hasAccessQLCH() {
        return _instance == null ? false : _instance.checkAccessQLCH();
    }
}
