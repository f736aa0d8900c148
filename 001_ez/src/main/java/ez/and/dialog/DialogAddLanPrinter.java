/*
 * Shows a form for adding or editing a network printer: name, IP, paper size, and number of copies
 * for task 2. With item null the dialog adds a printer; otherwise it fills the form from that
 * printer and saves changes back to it. Save checks for a non-empty name, then a valid dotted IPv4
 * address, then a duplicate IP within the task. It then creates or updates the record through the
 * middle facade, reports to the callback and closes. Test builds an unsaved Printer from the same
 * fields and passes it to the callback.
 */
package ez.and.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ez.and.adapter.Callback;
import ez.and.adapter.NumberOfCopiesAdapter;
import ez.and.adapter.TypePaperAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.PrintTemplateProvider;
import ez.and.pos.R;
import ez.and.store.biz.Item;
import ez.and.store.model.Printer;
import ez.and.tracker.EzTracker;

import java.util.ArrayList;

/**
 * @description Thêm máy in Lan in
 */
public class DialogAddLanPrinter extends EzDialog {
    /**
     * Receives both test requests and the saved printer.
     */
    private Callback.EditListPrinterCallback callback;
    private ArrayList<String> lstPaperSize;
    private Spinner spinnerPaperSize;
    private Button buttonSave;
    private ImageView buttonCancel;
    private EditText editTextNamePrinter;
    private EditText editTextIp;
    /**
     * Refreshed from the text fields on every Save or Test click and then read by the save
     * helpers.
     */
    private String namePrinter;
    private String ipPrinter;
    private Context context;
    private String nameActivity;
    private EzTracker ezTracker = EzTracker.getInstance();
    private Button buttonTest;
    /**
     * When not null the dialog edits this item; it is cast to Printer, so it must be one.
     */
    private Item item;
    private Printer printEdit;
    private Spinner spinnerNumOfCopies;
    private ArrayList<String> lstNumOfCopies;
    private LinearLayout layoutNumOfCopies;
    /**
     * Value 2 enables the copies row and spinner; value 1 can add the custom paper-size option.
     */
    private int taskPrinter;
    /**
     * Stays at this default if reading the spinner selection throws.
     */
    private String paperSize = "K80";
    /**
     * Set only for task 2; the save helpers replace null with "1".
     */
    private String numOfCopies;

    private LinearLayout layoutIP;
    /**
     * Controls whether the IP row is visible.
     */
    private boolean isPrintLan;

    /**
     * setContentView must precede initializeControl, and registEvent fills the spinners before
     * getItemPrintEdit sets their selections.
     */
    public DialogAddLanPrinter(Context context, Callback.EditListPrinterCallback callback, int taskPrinter, boolean isPrintLan,
            Item item) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.callback = callback;
        this.taskPrinter = taskPrinter;
        this.context = context;
        this.nameActivity = context.getClass().getSimpleName();
        this.isPrintLan = isPrintLan;
        this.item = item;
        setContentView(R.layout.dialog_add_lan_printer);
        initializeControl();
        registEvent();
    }

    private void registEvent() {
        onclickButtonSave();
        onclickButtonCancel();
        viewSpinTypePaper();
        if (taskPrinter == 2) {
            viewSpinNumOfCopies();
        }
        onclickButtonTest();
        getItemPrintEdit();
    }

    /**
     * Copies map to spinner position count minus one; e.g. 3 copies selects position 2, the third
     * entry of arrNumberOfCopies. Paper size selects position 0 (K80) when the stored value is
     * null, empty, contained in "K80" or the spinner has one option, otherwise position 1.
     */
    private void getItemPrintEdit() {
        if (null != item) {
            printEdit = (Printer) item;
            editTextNamePrinter.setText(printEdit.getNamePrinter());
            editTextIp.setText(printEdit.getPrinterIp());
            spinnerNumOfCopies.setSelection(printEdit.getNumOfCopies() - 1);
            String paper = printEdit.getPaperSize();
            if (paper == null || "" == paper || "K80".contains(paper) || spinnerPaperSize.getCount() <= 1) {
                spinnerPaperSize.setSelection(0);
            } else {
                spinnerPaperSize.setSelection(1);
            }
        }
    }

    /**
     * K80 is always at position 0. The custom option at position 1 exists only for task 1 when a
     * print template exists.
     */
    private void viewSpinTypePaper() {
        lstPaperSize = new ArrayList<String>();
        lstPaperSize.add("K80");
        if (PrintTemplateProvider.instance().hasTemplate() && 1 == taskPrinter) {
            String design_template = context.getResources().getString(R.string.print_paper_size_custom);
            lstPaperSize.add(design_template);
        }
        TypePaperAdapter typePaperAdapter = new TypePaperAdapter(context, R.layout.item_type_paper, lstPaperSize);
        spinnerPaperSize.setAdapter(typePaperAdapter);
        typePaperAdapter.notifyDataSetChanged();
    }

    /**
     * The order of the arrNumberOfCopies resource defines the mapping from copy count to spinner
     * position.
     */
    private void viewSpinNumOfCopies() {
        lstNumOfCopies = new ArrayList<String>();
        String[] arrNumOfCopies = context.getResources().getStringArray(R.array.arrNumberOfCopies);
        for (int i = 0; i < arrNumOfCopies.length; i++) {
            lstNumOfCopies.add(String.valueOf(arrNumOfCopies[i]));
        }
        NumberOfCopiesAdapter adapter = new NumberOfCopiesAdapter(context, R.layout.item_number_of_copies,
                lstNumOfCopies);
        spinnerNumOfCopies.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onclickButtonCancel() {
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
                ezTracker.trackEvent("DialogAddLanPrinter onClick", nameActivity, "Xo\u0301a");
            }
        });
    }

    /**
     * Copies are read only for task 2; if getSelectedItem returns null the NullPointerException is
     * caught and "1" is used. A failed paper-size read keeps the previous value.
     */
    private void onclickButtonSave() {
        buttonSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent(" DialogAddLanPrinter onClick", nameActivity, "Th\u00eam m\u01a1\u0301i");
                namePrinter = editTextNamePrinter.getText().toString();

                try {
                    if (taskPrinter == 2) {
                        numOfCopies = spinnerNumOfCopies.getSelectedItem().toString();
                    }
                } catch (Exception e) {
                    numOfCopies = "1";
                }
                try {
                    paperSize = spinnerPaperSize.getSelectedItem().toString();
                } catch (Exception e) {
                }
                ipPrinter = editTextIp.getText().toString();
                if (namePrinter.equals("")) {
                    createAlertDialog(context, R.string.wrong_name_printer);
                } else if (!checkFormatIp(ipPrinter)) {
                    createAlertDialog(context, R.string.wrong_ip_printer);
                } else {
                    // Editing with an unchanged IP skips the duplicate check so the record does
                    // not clash with itself; a changed IP is checked like a new printer.
                    if (item == null) {
                        if(FacadeFactory.getMiddleFacade()
                                .checkIpExistedInDatabase(taskPrinter, ipPrinter)){
                            createAlertDialog(context, R.string.existed_printer);
                        } else {
                            creatPrinterToDatabase();
                        }
                    } else {
                        if (ipPrinter.equals(printEdit.getPrinterIp())) {
                            updatePrintToDatabase(printEdit);
                        } else if(FacadeFactory.getMiddleFacade()
                                .checkIpExistedInDatabase(taskPrinter, ipPrinter)){
                            createAlertDialog(context, R.string.existed_printer);
                        } else {
                            updatePrintToDatabase(printEdit);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs the same name and IP checks as Save but stores nothing; the Printer it builds carries
     * type 3 and the task, with no paper size or copy count.
     */
    private void onclickButtonTest() {
        buttonTest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ezTracker.trackEvent(" onclickButtonTest onClick", nameActivity, "Th\u00eam m\u01a1\u0301i");
                namePrinter = editTextNamePrinter.getText().toString();
                ipPrinter = editTextIp.getText().toString();
                if (namePrinter.equals("")) {
                    createAlertDialog(context, R.string.wrong_name_printer);
                } else if (!checkFormatIp(ipPrinter)) {
                    createAlertDialog(context, R.string.wrong_ip_printer);
                } else {
                    if (!namePrinter.equals("") && checkFormatIp(ipPrinter)) {
                        Printer printer = new Printer();
                        printer.setNamePrinter(namePrinter);
                        printer.setPrinterIp(ipPrinter);
                        printer.setPrinterMacAdress(ipPrinter);
                        printer.setTypePrinter(3);
                        printer.setTaskPrinter(taskPrinter);
                        callback.callbackTestPrinter(printer);
                    }
                }
            }
        });
    }

    /**
     * The old IP is captured before the fields are overwritten and passed along with the edited
     * printer. Integer.valueOf throws NumberFormatException if the copy text is not numeric.
     */
    private void updatePrintToDatabase(Printer printEdit) {
        String ip = printEdit.getPrinterIp();
        printEdit.setNamePrinter(namePrinter);
        printEdit.setPrinterIp(ipPrinter);
        printEdit.setPrinterMacAdress(ipPrinter);
        printEdit.setPaperSize(paperSize);
        if (null == numOfCopies) {
            numOfCopies = "1";
        }
        printEdit.setNumOfCopies(Integer.valueOf(numOfCopies));
        FacadeFactory.getMiddleFacade().updatePrinterEdit(printEdit, ip, taskPrinter);
        callback.callbackAddPrinterSuccess(printEdit);
        this.dismiss();
    }

    /**
     * Network printers use type 3, start enabled, and store the IP in the MAC field as well.
     */
    private void creatPrinterToDatabase() {
        Printer newPrinter = new Printer();
        newPrinter.setNamePrinter(namePrinter);
        newPrinter.setPrinterIp(ipPrinter);
        newPrinter.setPrinterMacAdress(ipPrinter);
        newPrinter.setPaperSize(paperSize);
        newPrinter.setTypePrinter(3);
        newPrinter.setTaskPrinter(taskPrinter);
        if (null == numOfCopies) {
            numOfCopies = "1";
        }
        newPrinter.setNumOfCopies(Integer.valueOf(numOfCopies));
        newPrinter.setEnable(true);
        FacadeFactory.getMiddleFacade().addPrinter(newPrinter);
        callback.callbackAddPrinterSuccess(newPrinter);
        this.dismiss();
    }

    /**
     * The copies row is shown only for task 2, and the IP row only when isPrintLan is true.
     */
    private void initializeControl() {
        TextView title = (TextView) findViewById(R.id.title_dialog);
        title.setText(R.string.print_by_tcp);
        buttonSave = (Button) findViewById(R.id.buttonAddPrinterDgl);
        buttonCancel = (ImageView) findViewById(R.id.buttonClose);
        editTextNamePrinter = (EditText) findViewById(R.id.printerName);
        editTextIp = (EditText) findViewById(R.id.printerIp);
        spinnerPaperSize = (Spinner) findViewById(R.id.spinnertypePaper);
        layoutNumOfCopies = (LinearLayout) findViewById(R.id.layoutNumberOfCopies);
        spinnerNumOfCopies = (Spinner) findViewById(R.id.spinnerNumberOfCopies);
        if (taskPrinter == 2) {
            layoutNumOfCopies.setVisibility(View.VISIBLE);
        } else {
            layoutNumOfCopies.setVisibility(View.GONE);
        }
        buttonTest = (Button) findViewById(R.id.buttonTest);
        layoutIP = (LinearLayout) findViewById(R.id.layoutIP);
        if (isPrintLan) {
            layoutIP.setVisibility(View.VISIBLE);
        } else {
            layoutIP.setVisibility(View.GONE);
        }
    }

    private boolean checkFormatIp(String ip) {
        String[] arrayIp = ip.split("[.]");
        int count = 0;
        if (arrayIp.length == 4) {
            for (int i = 0; i < arrayIp.length; i++) {
                try {
                    int j = Integer.parseInt(arrayIp[i]);
                    if (j >= 0 && j <= 255) {
                        count++;
                    }
                } catch (NumberFormatException ex) {
                    return false;
                }
            }
        } else {
            return false;
        }
        if (count == 4) {
            return true;
        }
        return false;
    }

}
