/*
 * Dialog for saving a printer whose name is already set, choosing its paper size and optionally
 * its copy count. The constructor loads the layout, finds the views, wires the listeners and fills
 * the name field from the given Printer, in that order. Save reads the spinners, checks the name
 * and the IP for the task type, then updates and stores that same Printer object and reports it
 * through the callback. Test only checks the name and passes the printer to the callback.
 * taskPrinter and isServer decide which spinners get data and which rows and buttons are shown.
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
import ez.and.core.SystemParamProvider;
import ez.and.pos.R;
import ez.and.store.model.Printer;
import ez.and.tracker.EzTracker;

import java.util.ArrayList;

public class DialogAddPrint extends EzDialog {
	
	private Button buttonSave;
	private ImageView buttonCancel;
	private EditText editTextNamePrinter;
	private EditText editTextIp;
	private String namePrinter, ipPrinter;
	private Context context;
	private ArrayList<String> lstNumOfCopies;
	private ArrayList<String> lstTypePaper;
	private Spinner spinnerNumOfCopies;
	private Spinner spinnerTypePaper;
	private EzTracker ezTracker = EzTracker.getInstance();
	private String nameActivity;
	private Button buttonTest;
	private Printer printer;
	private Callback.AddPrintCallback callback;
	private int taskPrinter;
	private LinearLayout layoutIP;
	private LinearLayout layoutTypePaper;
	/**
	 * Name fragments checked by viewSpinTypePaper to choose the K80 paper size.
	 */
	private String[] PRINTERS_MBH_80 = {  "EZ-80" ,"MBH-80"};
	private String numOfCopies;
	private LinearLayout layoutNumOfCopies;
	private boolean isServer;

	public DialogAddPrint(Context context, Callback.AddPrintCallback callback,int taskPrinter, Printer printer, boolean isServer) {
		// requestWindowFeature has to come before setContentView, which is why it is the first
		// window call.
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.callback = callback;
		this.taskPrinter = taskPrinter;
		this.context = context;
		this.printer = printer;
		this.isServer = isServer;
		// The context's class name labels every tracking event sent from this dialog.
		nameActivity = this.context.getClass().getSimpleName();
		setContentView(R.layout.dialog_add_lan_printer);
		initializeControl();
		registEvent();
		onViewData();
	}

	private void registEvent() {
		onclickButtonSave();
		onclickButtonCancel();
		viewSpinTypePaper();
		// The copies spinner only gets an adapter when taskPrinter is 2; otherwise it stays empty.
		if(taskPrinter == 2){
			viewSpinNumOfCopies();
		}
		onclickButtonTest();
	}

	private void onViewData() {
		editTextNamePrinter.setText(printer.getNamePrinter());
	}

	// Any known 80mm model in the printer name decides the paper type
	private void viewSpinTypePaper() {
		lstTypePaper = new ArrayList<String>();
		// The list always holds exactly one entry: K80 on the first matching model, else K58. A
		// null printer name gives K58.
		for (int i = 0; i < PRINTERS_MBH_80.length; i++) {
			// For example, a name "EZ-80 Kitchen" contains "EZ-80", so the list becomes K80. A
			// name "Bar printer" matches neither entry and gets K58.
			String namePrint = PRINTERS_MBH_80[i];
		    if (printer.getNamePrinter() != null && printer.getNamePrinter().contains(namePrint)){
		    	 lstTypePaper.add("K80");	
			     break;
		    }
		 }
		if (lstTypePaper.isEmpty()) {
			lstTypePaper.add("K58");
		}

		// The spinner therefore offers one choice, and that choice is the paper size
		// creatPrinterToDatabase saves.
		TypePaperAdapter typePaperAdapter = new TypePaperAdapter(context, R.layout.item_type_paper, lstTypePaper);
		spinnerTypePaper.setAdapter(typePaperAdapter);
		typePaperAdapter.notifyDataSetChanged();
	}

	private void viewSpinNumOfCopies() {
		lstNumOfCopies = new ArrayList<String>();
		String[] arrNumOfCopies = context.getResources().getStringArray(R.array.arrNumberOfCopies);
		for (int i = 0; i < arrNumOfCopies.length; i++) {
			// Copies each entry of the arrNumberOfCopies string array into the adapter's list.
			lstNumOfCopies.add(String.valueOf(arrNumOfCopies[i]));
		}
		NumberOfCopiesAdapter adapter = new NumberOfCopiesAdapter(context, R.layout.item_number_of_copies, lstNumOfCopies);
		spinnerNumOfCopies.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void onclickButtonCancel() {
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				DialogAddPrint.this.dismiss();
				// Dismisses first, then records the cancel event with the context's class name.
				ezTracker.trackEvent(" DialogAddLanPrinter onClick", nameActivity, "Xo\u0301a");
			}
		});		
	}

	
	private void onclickButtonSave() {
		buttonSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("DialogAddServerPrinter onClick", nameActivity, "Th\u00eam m\u01a1\u0301i");
				namePrinter = editTextNamePrinter.getText().toString();
				ipPrinter = editTextIp.getText().toString();
				// When the copies spinner has no adapter, getSelectedItem returns null and
				// toString throws, so numOfCopies falls back to "1".
				try {
					if(taskPrinter == 2){
					spinnerTypePaper = (Spinner) findViewById(R.id.spinnertypePaper);
					}
					spinnerNumOfCopies = (Spinner) findViewById(R.id.spinnerNumberOfCopies);
					numOfCopies = spinnerNumOfCopies.getSelectedItem().toString();

				} catch (Exception e) {
					numOfCopies = "1";
				}
			
				// Checked in order: an empty name stops the save first, then an IP already stored
				// for this taskPrinter. Only when both pass is the printer created.
				if (namePrinter.equals("")) {
					createAlertDialog(context, R.string.wrong_name_printer);
				} else if (FacadeFactory.getMiddleFacade().checkIpExistedInDatabase(taskPrinter,ipPrinter)) {
					createAlertDialog(context, R.string.existed_printer);
				}  else {
					creatPrinterToDatabase();
				}
			}
		});
	}

	
	private void onclickButtonTest() {
		buttonTest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ezTracker.trackEvent(" onclickButtonTest onClick", nameActivity, "Th\u00eam m\u01a1\u0301i");
				namePrinter = editTextNamePrinter.getText().toString();

				// Only the name is validated before testing. The IP and spinners are not read.
				if (namePrinter.equals("")) {
					createAlertDialog(context, R.string.wrong_name_printer);

				}  else if (!namePrinter.equals("")) {
					Printer printer = new Printer();
					printer = DialogAddPrint.this.printer;
					// The printer handed to the callback is the one given to the constructor.
					callback.callbackTestPrinterDialog(printer);
					}
				}
		});
	}

	
	private void creatPrinterToDatabase() {
		Printer newPrinter = new Printer();
		// newPrinter now refers to the constructor's Printer, so the fields below change that
		// caller-owned object in place before it is stored.
		newPrinter = printer;
		if (numOfCopies == null) {
			numOfCopies = "1";
		} 
		// Integer.valueOf expects a decimal string such as "1" or one of the arrNumberOfCopies
		// entries.
		newPrinter.setNumOfCopies(Integer.valueOf(numOfCopies));
	
		// Takes the single K80 or K58 entry that viewSpinTypePaper put in the list.
		newPrinter.setPaperSize(spinnerTypePaper.getSelectedItem().toString());
		newPrinter.setEnable(true);
		FacadeFactory.getMiddleFacade().addPrinter(newPrinter);
		
		// The callback gets the saved object before the dialog closes.
		callback.callbackAddPrinterSuccessDialog(newPrinter);
		DialogAddPrint.this.dismiss();
	}

	private void initializeControl() {
		// The title shows which printing mode the dialog was opened for.
		if (isServer) {
			((TextView)findViewById(R.id.title_dialog)).setText(R.string.print_by_server);
		} else {
			((TextView)findViewById(R.id.title_dialog)).setText(R.string.print_by_bluetooth);
		}

		buttonSave = (Button) findViewById(R.id.buttonAddPrinterDgl);
		buttonCancel = (ImageView) findViewById(R.id.buttonClose);
		editTextNamePrinter = (EditText) findViewById(R.id.printerName);
		editTextIp = (EditText) findViewById(R.id.printerIp);
		spinnerTypePaper = (Spinner) findViewById(R.id.spinnertypePaper);
		spinnerNumOfCopies = (Spinner) findViewById(R.id.spinnerNumberOfCopies);
		layoutNumOfCopies = (LinearLayout) findViewById(R.id.layoutNumberOfCopies);
		if (taskPrinter == 2) {
			layoutNumOfCopies.setVisibility(View.GONE);
		} else {
			layoutNumOfCopies.setVisibility(View.GONE);
		}
		buttonTest = (Button) findViewById(R.id.buttonTest);
		layoutIP = (LinearLayout) findViewById(R.id.layoutIP);
		// The IP row is always hidden, so ipPrinter is whatever text the hidden field holds when
		// checked on save.
		layoutIP.setVisibility(View.GONE);
		layoutTypePaper = (LinearLayout) findViewById(R.id.layoutTypePager);
		// When isServer is false, the paper-type row and the test button keep their layout
		// defaults.
		if (isServer) {
			layoutTypePaper.setVisibility(View.GONE);
			// The test button is hidden when kitchen printing is split across printers
			if (taskPrinter == 2  && SystemParamProvider.instance().PrintSplitKitchen) {
				buttonTest.setVisibility(View.GONE);
			} else {
				buttonTest.setVisibility(View.VISIBLE);
			}
		}
		// The name cannot be edited; it only shows the name filled in by onViewData.
		editTextNamePrinter.setFocusable(false);

	}
}
