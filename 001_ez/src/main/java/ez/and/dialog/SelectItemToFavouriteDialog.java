/*
 * Lists the products for the session's account and location in a cancelable dialog, and adds the
 * tapped one to a favourite slot. The facade call runs on a worker thread and reports back through
 * _handler on the thread that built the fragment. _handler hides the progress dialog in both
 * cases. On success it dismisses the dialog and notifies the callback, using the favouriteId and
 * position given at construction.
 */
package ez.and.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ez.and.adapter.Callback;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.biz.MainternanceFacade;
import ez.and.store.model.Product;
import ez.and.tracker.EzTracker;

import java.math.BigInteger;
import java.util.List;

@SuppressLint("ValidFragment")
public class SelectItemToFavouriteDialog extends BaseDialogFragment {

    /**
     * Message codes the worker thread sends to _handler. Both codes first hide the bare progress
     * dialog.
     */
    protected static final int HANDLER_MESSAGE_DATA_ADD_FAVOURITE_SUCCESS = 0;
    protected static final int HANDLER_MESSAGE_DATA_ADD_FAVOURITE_ERROR = 1;

    private int position;
    private BigInteger favouriteId;
    private Callback.SelectFavouriteCallback callback;

    public SelectItemToFavouriteDialog(Callback.SelectFavouriteCallback callback, BigInteger favouriteId,
            int position) {
        super();
        this.callback = callback;
        this.favouriteId = favouriteId;
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NORMAL, 0);
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs this fragment, so
     * dismiss and the callback run there rather than on the worker thread.
     */
    protected Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideBareProgressDialog();
            switch (msg.what) {
            case HANDLER_MESSAGE_DATA_ADD_FAVOURITE_SUCCESS:
                dismiss();
                callback.callbackEditFavouriteItemSuccess();
                break;

            // On error only the progress indicator goes away and the dialog stays open, so the
            // user can tap another product.
            case HANDLER_MESSAGE_DATA_ADD_FAVOURITE_ERROR:
                break;
            }

        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_product);
        try {
            final List<Product> products = FacadeFactory.getMainternanceFacade().getProducts(
                    Session.getAccountId(), Session.getLocationId());
            // items is filled in the same order as products, so the index "which" passed to
            // onClick maps straight back into products.
            CharSequence[] items = new CharSequence[products.size()];

            for (int i = 0, size = products.size(); i < size; i++) {
                items[i] = products.get(i).getProductName();
            }
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    final Product selectProduct = products.get(which);
                    showBareProgressDialog();
                    // The facade call stays off the UI thread. Its outcome reaches the UI only
                    // through a message to _handler.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                MainternanceFacade fad = FacadeFactory.getMainternanceFacade();
                                fad.addProductToFavourite(Session.getAccountId(), Session.getLocationId(),
                                        favouriteId, selectProduct.getProductId(), position);
                                _handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_FAVOURITE_SUCCESS);
                            } catch (Exception e1) {
                                _handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_FAVOURITE_ERROR);
                            }
                        }
                    }.start();

                }
            });
        } catch (Exception e) {
            // If loading products throws, the exception is tracked and the dialog is still
            // created, showing only its title.
            EzTracker.getInstance().trackException(e);
            e.printStackTrace();
        }
        return builder.create();
    }

}
