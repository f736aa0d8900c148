/*
 * Runs the printer setup screen, where printers are listed, added, tested, enabled and deleted for
 * each print task code (0 is the default-printer list, 1 invoice, 2 kitchen, 3 and 4 as the
 * switches below handle them). showSettingPrinter is the hub: it stores the chosen code in
 * taskPrinter, sets tab colours and button and list visibility, resets the header flags and
 * reloads both printer lists from the middle facade. Add dialogs and list adapters report back
 * through the callback methods, which save the change through FacadeFactory and usually call
 * showSettingPrinter again to rebuild the screen. Adding a Bluetooth printer from the type list
 * first needs the coarse location permission on API 23 and later.
 */
package ez.and.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ez.and.adapter.Callback.AddPrinterCallBack;
import ez.and.adapter.Callback.EditListPrinterCallback;
import ez.and.adapter.Callback.EditPrinterSplitKitchenCallback;
import ez.and.adapter.Callback.PrintTCPCallback;
import ez.and.adapter.Callback.SwipeListPrinterCallback;
import ez.and.adapter.PrinterAdapter;
import ez.and.adapter.ProductPrinterAdapter;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogAddBluetoothPrinter;
import ez.and.dialog.DialogAddLanPrinter;
import ez.and.dialog.DialogAddPrinterServer;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.pos.R;
import ez.and.print.PrintInvoiceJob;
import ez.and.print.PrintTCP;
import ez.and.print.PrintTestJob;
import ez.and.security.AuthProvider;
import ez.and.store.biz.HeaderTypeprinter;
import ez.and.store.biz.Item;
import ez.and.store.model.Printer;
import ez.and.store.model.Printers;
import ez.and.tracker.EzTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the callback target for the add dialogs, both printer adapters, the TCP test print and
 * its own animations, so every dialog and adapter here is built with this activity as the
 * listener.
 */
public class ActivitySetupPrinter extends BaseActivity implements AddPrinterCallBack, EditListPrinterCallback,EditPrinterSplitKitchenCallback, PrintTCPCallback, SwipeListPrinterCallback, AnimationListener {
	private LinearLayout layoutAccessManager;
	private ListView listViewPrinters;
	private ImageButton buttonAddBluetoothPrinter, buttonAddLanPrinter, buttonAddPrinter,buttonAddPrinterServer;
	private TextView textViewPrintInvoice, tvNote;
	private TextView textViewPrintKitchen, textViewPrintInvoiceOrder, tvAccessManagement;
	private TextView textViewResetNoPrinter;
	private TextView textViewTaskPrinter;
	private LinearLayout layoutSettingPrintInvoice, layoutSettingPrintKitchen;
	private LinearLayout layoutAddByTypePrinter;
	private RelativeLayout layoutTaskPrinter;
	private LinearLayout layoutPrintInvoiceOrder;
	private ListView listTypePrint;
	private Button buttonComplete;
	/**
	 * Current task code, from 0 to 4 as handled in showSettingPrinter; the type list, the add
	 * dialogs and the facade queries all read it, so it must be set before any of them run.
	 */
	private int taskPrinter;
	/**
	 * Labels shown in listTypePrint; onclickItemTypePrint compares these strings with resources to
	 * pick a dialog, because the same position means different printer types in different tasks.
	 */
	private ArrayList<String> lstTypePrint;
	private ArrayAdapter<String> adapterTypePrint;
	/**
	 * Last row tapped in listViewPrinters, passed to the LAN dialog so it edits that printer
	 * instead of adding a new one.
	 */
	Item itemSelected;

	/**
	 * Opaque blue in ARGB, set as text colour on the selected tab.
	 */
	private static final int COLOR_SELECTED = 0xFF1589FF;
	/**
	 * As an ARGB int, -1 is 0xFFFFFFFF, opaque white, used for tabs that are not selected.
	 */
	private static final int COLOR_UN_SELECT = -1;
	private PrinterAdapter printerAdapter;
	private ListView listViewPrinterProduct;
	private ProductPrinterAdapter productPrinterAdapter;
	/**
	 * Printers fetched by account and location for listViewPrinterProduct, the list shown when
	 * kitchen printing is split.
	 */
	private List<Printers> listPrinterProduct;
	/**
	 * Mixed list of HeaderTypeprinter rows and Printer rows built by addHeader and handed to
	 * PrinterAdapter.
	 */
	List<Item> listPrinter;
	/**
	 * Together with isKitchen and isInvoiceOrder, records whether addHeader has already emitted
	 * that task's header; showSettingPrinter sets all three false only for task 0, so headers
	 * appear only in the default list.
	 */
	private boolean isInvoice;
	private boolean isKitchen;
	private boolean isInvoiceOrder;
	/**
	 * True while the default list (task 0) is shown; passed to PrinterAdapter.
	 */
	private boolean isMainMenu;
	private EzTracker ezTracker = EzTracker.getInstance();
	/**
	 * Loaded in initializeControl with this activity as the AnimationListener.
	 */
	private Animation animSideDown, animSlideUp;
	/**
	 * Simple class name, passed as the second argument of every trackEvent call here.
	 */
	private String nameActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nameActivity = this.getClass().getSimpleName();
		setContentView(R.layout.activity_setting);
		initializeControl();
		registEvent();
		showSettingPrinter(1);
		showListTypePrints();
		checkSetupStore();
	}

	/**
	 * settingDefault runs first so the access link and note start hidden; the rest only attach
	 * listeners, so their order does not matter.
	 */
	private void registEvent() {
		settingDefault();
		settingPrintInvoice();
		settingPrintKitchen();
		settingPrintInvoiceOrder();
		resetPrinter();
		onclickButtonAddBluetoothPrinter();
		onclickButtonAddLanPrinter();
		onclickButtonAddPrinterServer();
		onclickButtonAddPrinter();
		onclickTextViewAccessManagment();
		onclickAccessOnTextViewNote();
		onclickButtonComplete();
		onclickItemTypePrint();
	}


	/**
	 * Underlines the whole management label from index 0 to its length; 0 is passed as the span
	 * flags.
	 */
	private void settingDefault() {				
		SpannableString content = new SpannableString(getResources().getString(R.string.page_management));
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		tvAccessManagement.setText(content);
		
		layoutAccessManager.setVisibility(View.GONE);
		tvNote.setVisibility(View.GONE);

	}

	/**
	 * Toggles the type list. It is rebuilt just before being shown, because taskPrinter may have
	 * changed since it was last filled.
	 */
	private void onclickButtonAddPrinter() {
		buttonAddPrinter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitySetupPrinter.this.ezTracker.trackEvent("onclickButtonAddPrinter", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				// A list that is INVISIBLE matches neither branch and stays as it is.
				if(listTypePrint.getVisibility() == View.VISIBLE){
					listTypePrint.setVisibility(View.GONE);
				}
				else if(listTypePrint.getVisibility() == View.GONE){
					showListTypePrints();
					listTypePrint.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Admins go straight to the management page; any other user also needs
	 * AuthProvider.hasAccessQLCH, or gets a permission error dialog.
	 */
	private void onclickTextViewAccessManagment() {	
		tvAccessManagement.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Session.getIsAdmin()) {
						if (!AuthProvider.hasAccessQLCH()) {
							createAlertDialog(R.string.error_permission_access);
						} else {
							accessPageManagement("PK001");
						}
					} else {
						accessPageManagement("PK001");
					}
				}
			}
		);	
	}

	private void onclickAccessOnTextViewNote() {
		// The clickable range below uses char indexes into this literal, so any edit before or
		// inside that range shifts which words act as the link.
		String string = "Lưu ý: Tách in bar/bếp chỉ áp dụng cho phương thức in LAN. Để thiết lập in bếp theo phương thức in khác, vui lòng lên Trang quản lý chỉnh cấu hình \"In tách bar/bếp\" thành \"Không\"";
		SpannableString ss = new SpannableString(string);		
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View textView) {
				// Same admin or hasAccessQLCH gate as the access label, but it opens the page with
				// view id BE001 instead of PK001.
				if (!Session.getIsAdmin()) {
					if (!AuthProvider.hasAccessQLCH()) {
						createAlertDialog(R.string.error_permission_access);
					} else {
						accessPageManagement("BE001");
					}
				} else {
					accessPageManagement("BE001");
				}
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
		        // Keeps the default link styling from super, including the underline, and only
		        // replaces the colour with the app's blues resource.
		        super.updateDrawState(ds);
		        ds.setColor(getResources().getColor(R.color.blues));
		    }
		};

		// 118..131 covers "Trang quản lý" in the note text
		ss.setSpan(clickableSpan, 118, 131, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvNote.setText(ss);
		// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
		// link would do nothing.
		tvNote.setMovementMethod(LinkMovementMethod.getInstance());
		
	}

	private void resetPrinter() {
		textViewResetNoPrinter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				// Switches to task 0, the read-only list of default printers, where every add
				// button is hidden.
				showSettingPrinter(0);
			}
		});
	}

	private void onclickButtonAddPrinterServer() {
		buttonAddPrinterServer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog gets this activity both as context and as AddPrinterCallBack, plus
				// the current task code, so the new printer is tied to the tab that is open.
				DialogAddPrinterServer dialog = new DialogAddPrinterServer(ActivitySetupPrinter.this, ActivitySetupPrinter.this, taskPrinter);
				dialog.show();
			}
		});
	}

	private void onclickButtonAddLanPrinter() {
		buttonAddLanPrinter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitySetupPrinter.this.ezTracker.trackEvent("onclickButtonAddLanPrinter", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				// A null item opens the dialog for a new LAN printer; showListPrinters passes the
				// tapped printer instead to edit an existing one.
				new DialogAddLanPrinter(ActivitySetupPrinter.this, ActivitySetupPrinter.this, taskPrinter, true, null).show();
			}
		});
	}

	private void onclickButtonAddBluetoothPrinter() {	
		buttonAddBluetoothPrinter.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivitySetupPrinter.this.ezTracker.trackEvent("buttonAddBluetoothPrinter", nameActivity, "Hi\u00ea\u0309n thi\u0323");
					// Unlike the Bluetooth entry in the type list, this button opens the dialog
					// without the location permission check.
					showDialogAddBluetoothPrinter();
				}
			}
		);
	}

	private void settingPrintKitchen() {
		layoutSettingPrintKitchen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitySetupPrinter.this.ezTracker.trackEvent("settingPrintKitchen", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				// Switching tab reloads the lists; an open type list is then hidden, because its
				// entries were built for the previous task.
				showSettingPrinter(2);	
				if(listTypePrint != null){
					if(listTypePrint.getVisibility() == View.VISIBLE){
						listTypePrint.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void settingPrintInvoice() {
		layoutSettingPrintInvoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitySetupPrinter.this.ezTracker.trackEvent("layoutSettingPrintInvoice", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				// Same pattern as the kitchen tab, for task 1.
				showSettingPrinter(1);		
				if(listTypePrint != null){
					if(listTypePrint.getVisibility() == View.VISIBLE){
						listTypePrint.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void settingPrintInvoiceOrder() {
		layoutPrintInvoiceOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivitySetupPrinter.this.ezTracker.trackEvent("layoutSettingInvoiceOrder", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				// Same pattern for task 4, whose tab checkSetupStore shows only for restaurants
				// with SeparatePrintInvoiceOrder on.
				showSettingPrinter(4);
				if(listTypePrint != null){
					if(listTypePrint.getVisibility() == View.VISIBLE){
						listTypePrint.setVisibility(View.GONE);
					}
				}
			}
		});		
	}

	private void onclickButtonComplete() {
		buttonComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the screen; no state is saved here, since every change was already
				// written through the facade when it was made.
				ActivitySetupPrinter.this.finish();
			}
		});
	}

	/**
	 * Must run before registEvent and showSettingPrinter, because both dereference these fields.
	 */
	private void initializeControl() {
		layoutSettingPrintInvoice = (LinearLayout) findViewById(R.id.layoutItemPrintInvoice);
		layoutSettingPrintKitchen = (LinearLayout) findViewById(R.id.layoutItemPrintKitchen);
		layoutPrintInvoiceOrder = (LinearLayout) findViewById(R.id.layoutPrintInvoiceOrder);
		layoutAccessManager = (LinearLayout) findViewById(R.id.layoutAccessManager);
		textViewPrintInvoice = (TextView) findViewById(R.id.textViewPrintInvoice);
		tvNote = (TextView) findViewById(R.id.tvNote);
		tvAccessManagement = (TextView) findViewById(R.id.tvAccessManager);
		textViewPrintKitchen = (TextView) findViewById(R.id.textViewPrintKitchen);
		textViewPrintInvoiceOrder = (TextView) findViewById(R.id.textViewPrintInvoiceOrder);
		textViewResetNoPrinter = (TextView) findViewById(R.id.resetDefaultPrinting);
		listViewPrinters = (ListView) findViewById(R.id.listViewPrinters);
		listViewPrinterProduct = (ListView) findViewById(R.id.listViewPrinterProduct);
		buttonAddBluetoothPrinter = (ImageButton) findViewById(R.id.buttonAddBluetoothPrinter);
		buttonAddLanPrinter = (ImageButton) findViewById(R.id.buttonAddLan);
		buttonAddPrinterServer = (ImageButton) findViewById(R.id.buttonAddPrinterServer);
		buttonAddPrinter = (ImageButton) findViewById(R.id.buttonAddPrinter);
		layoutTaskPrinter = (RelativeLayout) findViewById(R.id.layoutTaskPrinter);
		layoutAddByTypePrinter = (LinearLayout) findViewById(R.id.layoutAddByTypePrinter);
		textViewTaskPrinter = (TextView) findViewById(R.id.textViewTaskPrinter);
		buttonComplete = (Button) findViewById(R.id.buttonViewBack);
		listTypePrint = (ListView) findViewById(R.id.listViewTypePrinters);
		
		animSideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		animSideDown.setAnimationListener(this);
		animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		animSlideUp.setAnimationListener(this);
		
	}

	private void checkSetupStore() {
		// The kitchen tab label follows PrintSplitKitchen, the same flag that showSettingPrinter
		// and showListTypePrints use to choose the kitchen layout.
		if(!SystemParamProvider.instance().PrintSplitKitchen){
			textViewPrintKitchen.setText(getResources().getString(R.string.print_kitchen));
		} else{
			textViewPrintKitchen.setText(getResources().getString(R.string.split_kitchen));
		}
		// Non-restaurant stores never see the kitchen tab.
		if(!Session.isRestaurent()){
			layoutSettingPrintKitchen.setVisibility(View.GONE);
		}
		// The order tab needs both a restaurant store and SeparatePrintInvoiceOrder; otherwise it
		// is hidden.
		if(Session.isRestaurent() && SystemParamProvider.instance().SeparatePrintInvoiceOrder){
			layoutPrintInvoiceOrder.setVisibility(View.VISIBLE);
		} else{
			layoutPrintInvoiceOrder.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Rebuilds the type list for the current task. For example, task 2 with PrintSplitKitchen on
	 * yields only the print-server label, and task 1 yields LAN, Bluetooth and server, in that
	 * order.
	 */
	private void showListTypePrints() {		
		lstTypePrint = new ArrayList<String>();
		// Tasks 0 and 3 fall to default and get an empty list, so the type list shows no rows.
		switch (taskPrinter) {
		case 4:
		case 1:
			lstTypePrint.add(getResources().getString(R.string.print_lan));
			lstTypePrint.add(getResources().getString(R.string.print_bluetooth));
			lstTypePrint.add(getResources().getString(R.string.print_server));
			break;
		case 2:
			if (!SystemParamProvider.instance().PrintSplitKitchen) {
				lstTypePrint.add(getResources().getString(R.string.print_lan));
				lstTypePrint.add(getResources().getString(R.string.print_server));
			} else {
				lstTypePrint.add(getResources().getString(R.string.print_server));
			}
			break;

		default:
			break;
		}
		
		// A fresh adapter is set each time, because lstTypePrint is a new list object on every
		// call.
		adapterTypePrint = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, android.R.id.text1, lstTypePrint);
		listTypePrint.setAdapter(adapterTypePrint);
	}
	
	private void onclickItemTypePrint() {
		listTypePrint.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are read together with the label. In task 2 without split, position 0
				// is LAN and 1 is server; with split, position 0 is server; in tasks 1 and 4,
				// positions 0, 1 and 2 are LAN, Bluetooth and server.
				switch (position) {
				case 0:
					if(lstTypePrint.get(position).equals(getResources().getString(R.string.print_server))){
						DialogAddPrinterServer dialogPrintserver = new DialogAddPrinterServer(ActivitySetupPrinter.this, ActivitySetupPrinter.this, taskPrinter);
						dialogPrintserver.show();
					} else{
						DialogAddLanPrinter dialog = new DialogAddLanPrinter(ActivitySetupPrinter.this,ActivitySetupPrinter.this, taskPrinter,true, null);
						dialog.show();
					}
					break;
				case 1:
					if(lstTypePrint.get(position).equals(getResources().getString(R.string.print_bluetooth))){
						// The Bluetooth dialog opens only after the location permission check; on
						// API 23 and later it may open later, from onRequestPermissionsResult.
						checkPermissionBluetoothFound();	
					} else{
						if(lstTypePrint.get(position).equals(getResources().getString(R.string.print_server))){
							DialogAddPrinterServer dialogPrintserver = new DialogAddPrinterServer(ActivitySetupPrinter.this, ActivitySetupPrinter.this, taskPrinter);
							dialogPrintserver.show();
						}
						}
					
					break;
				case 2:
					// Index 2 exists only in the three-entry lists of tasks 1 and 4, where it is
					// always the print-server label.
					DialogAddPrinterServer dialogPrintserver = new DialogAddPrinterServer(ActivitySetupPrinter.this, ActivitySetupPrinter.this, taskPrinter);
					dialogPrintserver.show();
					break;
				default:
					break;
				}
			}
		});
	}

	private void showDialogAddBluetoothPrinter() {
		DialogAddBluetoothPrinter addBluetoothPrinter = new DialogAddBluetoothPrinter(this, ActivitySetupPrinter.this, taskPrinter);
		addBluetoothPrinter.show();
	}
	
	/**
	 * The management URL comes from a facade call made on a new background thread. Any exception
	 * is sent to the tracker and printed, and the user sees nothing.
	 */
	private void accessPageManagement(final String viewId) {
		Thread t = new Thread() {
			public void run() {
				try {
					String urlPageManagement = FacadeFactory.getMiddleFacade().getUrlAccessViewBO("4", "1",
							Session.getLocationId(), viewId, Session.getAccountNo(), Session.getUserName());
					accessStore(urlPageManagement);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					e.printStackTrace();
				}
			}
		};
		t.start();
	}
	
	private void accessStore(String urlStore) {
		// Opens the URL with ACTION_VIEW, which any app registered for that URI, such as a
		// browser, can handle.
		Uri uri = Uri.parse(urlStore);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * For task 0, builds the default list filtered by store type. Non-restaurants drop task-2
	 * printers; restaurants without SeparatePrintInvoiceOrder drop task-4 printers; restaurants
	 * with it keep the facade's whole list. Other tasks take the facade list for that task
	 * unfiltered.
	 */
	private void showListPrinters() {
		listPrinter = new ArrayList<Item>();
		List<Printer> list =new ArrayList<Printer>();
		if(taskPrinter == 0){
			List<Printer> list1 = FacadeFactory.getMiddleFacade().getListPrintersDefault();
			// A null default list leaves list null, so the adapter below gets the empty
			// listPrinter and shows no rows.
			if(list1 == null){
				list = null;
			} else{
				for(Printer p: list1){
					if(!Session.isRestaurent()){
						if(p.getTaskPrinter() != 2){
							list.add(p);
						} 
					} else{
						if(!SystemParamProvider.instance().SeparatePrintInvoiceOrder){
							if(p.getTaskPrinter() != 4){
								list.add(p);
							}
						} else{
							list = list1;
						}
					}

				}
			}
		
			isMainMenu = true;
		} else{
			list = FacadeFactory.getMiddleFacade().getListPrinters(taskPrinter);
			isMainMenu = false;
		}

		if(list != null){
			// Sorts ascending by task code, so printers of one task sit together and addHeader can
			// emit each header once, just before its group.
			Collections.sort(list, new Comparator<Printer>() {

				@Override
				public int compare(Printer lhs, Printer rhs) {
					return lhs.getTaskPrinter() - rhs.getTaskPrinter();
				}
			});
			// listPrinter is replaced only when the facade returned a list; otherwise the empty
			// list made above is used.
			listPrinter = addHeader(list);
		}		
		
		printerAdapter = new PrinterAdapter(ActivitySetupPrinter.this, taskPrinter, ActivitySetupPrinter.this, listPrinter, isMainMenu);
		listViewPrinters.setAdapter(printerAdapter);
		
		listViewPrinters.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are cast to Printer, and only LAN printers (type 3) open an edit dialog
				// with the tapped item; taps on other types do nothing.
				itemSelected = (Item) parent.getItemAtPosition(position);
				Printer pr = (Printer) itemSelected;				

				if(pr.getTypePrinter() == 3){
					DialogAddLanPrinter dialog = new DialogAddLanPrinter(ActivitySetupPrinter.this,ActivitySetupPrinter.this, taskPrinter, true, itemSelected);
					dialog.show();
				} 
			}
		});
		// Refreshes the adapter that was just set on the list.
		printerAdapter.notifyDataSetChanged();
		
	}

	private void showListPrinterProduct() {
		listPrinterProduct = new ArrayList<Printers>();
		// Replaces the empty list made above with the facade result for the session's account and
		// location; this call does not depend on the task.
		listPrinterProduct = FacadeFactory.getMiddleFacade().getListPrinters(Session.getAccountId(), Session.getLocationId());

		productPrinterAdapter = new ProductPrinterAdapter(this, listPrinterProduct, ActivitySetupPrinter.this);
		listViewPrinterProduct.setAdapter(productPrinterAdapter);		
	}
	
	/**
	 * Walks the sorted list and inserts a header when the task group first appears. For example,
	 * tasks [1,1,2,4] with all flags false give Invoice, p, p, Kitchen, p, Order, p. The flags
	 * stay true afterwards, so a second call without a reset adds no headers.
	 */
	private ArrayList<Item> addHeader(List<Printer> list) {
		ArrayList<Item> arrItem = new ArrayList<Item>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getTaskPrinter() == 1 ) {
				if (!isInvoice) {
					arrItem.add(new HeaderTypeprinter("Invoice"));
					isInvoice = true;
				}
			} else if (list.get(i).getTaskPrinter() == 2 ) {
				if (!isKitchen) {
					arrItem.add(new HeaderTypeprinter("Kitchen"));
					isKitchen = true;
				}
			} else if(list.get(i).getTaskPrinter() == 4){
				if (!isInvoiceOrder) {
					arrItem.add(new HeaderTypeprinter("Order"));
					isInvoiceOrder = true;
				}
			}
			arrItem.add(list.get(i));
		}
		return arrItem;
	}

	/**
	 * Central refresh called by tab clicks, reset and most callbacks. It stores settingType,
	 * updates the views and then rebuilds both printer lists.
	 */
	private void showSettingPrinter(int settingType) {
		this.taskPrinter = settingType;
		switch (taskPrinter) {
		// Default view: nothing can be added here. PrintSplitKitchen decides whether the plain
		// printer list or the per-product printer list is shown.
		case 0:
			textViewPrintInvoice.setTextColor(COLOR_UN_SELECT);
			textViewPrintKitchen.setTextColor(COLOR_UN_SELECT);
			textViewPrintInvoiceOrder.setTextColor(COLOR_UN_SELECT);
			buttonAddBluetoothPrinter.setVisibility(View.GONE);
			buttonAddLanPrinter.setVisibility(View.GONE);
			buttonAddPrinterServer.setVisibility(View.GONE);
			buttonAddPrinter.setVisibility(View.GONE);
			 layoutAddByTypePrinter.setVisibility(View.GONE);
			layoutAccessManager.setVisibility(View.GONE);
			tvNote.setVisibility(View.GONE);
			if(!SystemParamProvider.instance().PrintSplitKitchen){
				listViewPrinters.setVisibility(View.VISIBLE);
				listViewPrinterProduct.setVisibility(View.GONE);
			} else{
				listViewPrinters.setVisibility(View.GONE);
				listViewPrinterProduct.setVisibility(View.VISIBLE);
			}
			textViewTaskPrinter.setText(R.string.list_printers_default);
			break;
		
		case 1:
			textViewPrintInvoice.setTextColor(COLOR_SELECTED);
			textViewPrintKitchen.setTextColor(COLOR_UN_SELECT);
			textViewPrintInvoiceOrder.setTextColor(COLOR_UN_SELECT);
			buttonAddBluetoothPrinter.setVisibility(View.VISIBLE);
			buttonAddLanPrinter.setVisibility(View.VISIBLE);
			buttonAddPrinterServer.setVisibility(View.VISIBLE);
			listViewPrinters.setVisibility(View.VISIBLE);
			listViewPrinterProduct.setVisibility(View.GONE);
			layoutTaskPrinter.setVisibility(View.VISIBLE);
			buttonAddPrinter.setVisibility(View.VISIBLE);
			layoutAddByTypePrinter.setVisibility(View.GONE);
			layoutAccessManager.setVisibility(View.GONE);
			tvNote.setVisibility(View.GONE);
			textViewTaskPrinter.setText(R.string.list_printers_invoice);
			break;
		// Kitchen has three layouts. Without split it acts like a normal tab. With split and
		// PrintSplitKitchenViaWinPos it shows the normal list under the bar/kitchen title. With
		// split alone it shows the product list plus the management link and the note instead.
		case 2:
			textViewPrintInvoice.setTextColor(COLOR_UN_SELECT);
			textViewPrintKitchen.setTextColor(COLOR_SELECTED);
			textViewPrintInvoiceOrder.setTextColor(COLOR_UN_SELECT);
			buttonAddBluetoothPrinter.setVisibility(View.GONE);
			buttonAddLanPrinter.setVisibility(View.VISIBLE);
			buttonAddPrinterServer.setVisibility(View.VISIBLE);
			layoutTaskPrinter.setVisibility(View.VISIBLE);
			if (!SystemParamProvider.instance().PrintSplitKitchen) {
				buttonAddPrinter.setVisibility(View.VISIBLE);
				listViewPrinters.setVisibility(View.VISIBLE);
				listViewPrinterProduct.setVisibility(View.GONE);
				textViewTaskPrinter.setText(R.string.list_printers_kitchen);
				layoutAccessManager.setVisibility(View.GONE);
				tvNote.setVisibility(View.GONE);
			} else {
				if (SystemParamProvider.instance().PrintSplitKitchenViaWinPos == true) {
					buttonAddPrinter.setVisibility(View.VISIBLE);
					listViewPrinters.setVisibility(View.VISIBLE);
					listViewPrinterProduct.setVisibility(View.GONE);
					textViewTaskPrinter.setText(R.string.list_printers_bar_kitchen);
					layoutAccessManager.setVisibility(View.GONE);
					tvNote.setVisibility(View.GONE);
				} else{
					buttonAddPrinter.setVisibility(View.GONE);
					listViewPrinters.setVisibility(View.GONE);
					listViewPrinterProduct.setVisibility(View.VISIBLE);
					textViewTaskPrinter.setText(R.string.list_printers_bar_kitchen);
					layoutAccessManager.setVisibility(View.VISIBLE);
					tvNote.setVisibility(View.VISIBLE);
				}
			}
			layoutAddByTypePrinter.setVisibility(View.GONE);
			break;
		// Task 3 shows only the Bluetooth add button, highlights no tab and reuses the invoice
		// title.
		case 3:
			textViewPrintInvoice.setTextColor(COLOR_UN_SELECT);
			textViewPrintKitchen.setTextColor(COLOR_UN_SELECT);
			textViewPrintInvoiceOrder.setTextColor(COLOR_UN_SELECT);
			buttonAddBluetoothPrinter.setVisibility(View.VISIBLE);
			buttonAddLanPrinter.setVisibility(View.GONE);
			buttonAddPrinterServer.setVisibility(View.GONE);
			layoutTaskPrinter.setVisibility(View.VISIBLE);
			buttonAddPrinter.setVisibility(View.VISIBLE);
			layoutAddByTypePrinter.setVisibility(View.GONE);
			layoutAccessManager.setVisibility(View.GONE);
			tvNote.setVisibility(View.GONE);
			textViewTaskPrinter.setText(R.string.list_printers_invoice);
			break;
		case 4:
			textViewPrintInvoice.setTextColor(COLOR_UN_SELECT);
			textViewPrintKitchen.setTextColor(COLOR_UN_SELECT);
			textViewPrintInvoiceOrder.setTextColor(COLOR_SELECTED);
			buttonAddBluetoothPrinter.setVisibility(View.VISIBLE);
			buttonAddLanPrinter.setVisibility(View.VISIBLE);
			buttonAddPrinterServer.setVisibility(View.VISIBLE);
			listViewPrinters.setVisibility(View.VISIBLE);
			listViewPrinterProduct.setVisibility(View.GONE);
			layoutTaskPrinter.setVisibility(View.VISIBLE);
			buttonAddPrinter.setVisibility(View.VISIBLE);
			layoutAddByTypePrinter.setVisibility(View.GONE);
			layoutAccessManager.setVisibility(View.GONE);
			tvNote.setVisibility(View.GONE);
			textViewTaskPrinter.setText(R.string.list_printers_invoice_order);
			break;

		// Unknown codes change no views, but the header flags and both lists below are still reset
		// and reloaded.
		default:
			break;
		}
		// Only task 0 lets addHeader emit headers; every other task pre-sets the flags, so its
		// list has no headers.
		if (taskPrinter == 0) {
			isInvoice = false;
			isKitchen = false;
			isInvoiceOrder = false;
		} else {
			isInvoice = true;
			isKitchen = true;
			isInvoiceOrder = true;
		}
		// Both lists are reloaded every time, even though only one of them is visible.
		showListPrinters();
		showListPrinterProduct();
	}
	
	@Override
	public void callbackAddPrinterSuccess(Printer p) {
		showSettingPrinter(taskPrinter);
		if (listTypePrint.getVisibility() == View.VISIBLE){
			listTypePrint.setVisibility(View.GONE);
		}
	}

	@Override
	public void callbackSelectDefault(Printer p) {
		// Marks the printer enabled before saving it as the default for the current task, then
		// reloads so the adapter shows the new default.
		p.setEnable(true);
		FacadeFactory.getMiddleFacade().setPrintersDefault(taskPrinter, p);
		showSettingPrinter(taskPrinter);
	}

	@Override
	public void callbackDisablePrint(Printer p) {
		// The update uses the printer's own task code, not taskPrinter, which matters in the
		// default list where rows from several tasks are mixed.
		FacadeFactory.getMiddleFacade().updatePrinter(p, p.getTaskPrinter());
		showSettingPrinter(taskPrinter);
	}

	@Override
	public void callbackDeletePrint(Printer p) {
		// Deletion waits for confirmation; see createAlertDialogDelete.
		createAlertDialogDelete(p);
	}

	private void createAlertDialogDelete(final Printer printerDefault) {
		// Deletes and reloads only on the positive button; the null negative listener just closes
		// the dialog, and touching outside does not dismiss it.
		new DialogConfirmAlert(this)
		.setTitle(R.string.dialog_title_confirm)
		.setMessage(R.string.confirm_set_delete_printer)
		.setPositiveButton(R.string.MESSAGE_CONFIRM_OK,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface dialogInterface, int which) {
						FacadeFactory.getMiddleFacade().deletePrinter(printerDefault);
						showSettingPrinter(taskPrinter);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.setCancelableOnTouchOutside(false)
				.show();
	}
	@Override
	public void callbackTestPrinter(Printer p) {
		// Picks the test path by printer type: 1 uses PrintTestJob, 2 goes through the print
		// server, and 3 sends over TCP with this activity as PrintTCPCallback. Other types print
		// nothing.
		switch (p.getTypePrinter()) {
		case 1:
			PrintTestJob testPrint = new PrintTestJob(ActivitySetupPrinter.this);
			testPrint.testPrint(p.getPrinterIp());
			break;
		case 2:
			PrintInvoiceJob testPrintServer = new PrintInvoiceJob(ActivitySetupPrinter.this,0);
			testPrintServer.printTestByPrintServer(p.getPrinterIp());
			break;
		case 3:
			PrintTCP testPrintTCP = new PrintTCP(ActivitySetupPrinter.this, ActivitySetupPrinter.this);
			testPrintTCP.printTest(p.getPrinterIp());
			break;

		default:
			break;
		}
		
	}

	@Override
	public void callbackPrintTCPSussess() {
	}

	@Override
	public void callbackErrorTCPConnect() {
	}

	@Override
	public void callbackErrorTCPPrinting() {
	}

	@Override
	public void callbackDeletePrinter(int position) {
		List<Printer> list;
		if (taskPrinter == 0) {
			list = FacadeFactory.getMiddleFacade().getListPrintersDefault();
		} else {
			list = FacadeFactory.getMiddleFacade().getListPrinters(taskPrinter);	
		}
		FacadeFactory.getMiddleFacade().deletePrinter(list.get(position));
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

	@Override
	public void callbackSelectPrinter(Printers p) {
		// Saves the enabled state through setEnablePrinters and does not reload the list.
		p.setEnable(true);
		FacadeFactory.getMiddleFacade().setEnablePrinters(p);
		
	}

	@Override
	public void callbackDisablePrinter(Printers p) {
		// Mirror of callbackSelectPrinter, saving the disabled state.
		p.setEnable(false);
		FacadeFactory.getMiddleFacade().setEnablePrinters(p);
	}
	/**
	 * Before API 23 location permission is granted at install, so the dialog opens at once.
	 * Otherwise a missing permission is requested with request code 1, and the dialog opens only
	 * from onRequestPermissionsResult.
	 */
	private void checkPermissionBluetoothFound() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { 
						Manifest.permission.ACCESS_COARSE_LOCATION }, 
						1);
			} else {
				showDialogAddBluetoothPrinter();
			}

		} else{
			showDialogAddBluetoothPrinter();
		}
	}
	/**
	 * Informational dialog whose OK button only dismisses it; any exception while building or
	 * showing it is printed and ignored.
	 */
	private void createAlertPermission() {
		try {
			new DialogConfirmAlert(this)
			.setTitle(R.string.dialog_title_info)
			.setMessage(R.string.error_permission_coarse_location)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();					
				}
			})
			.setCancelableOnTouchOutside(false)
			.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(
					Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				boolean askAgain = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
				if (askAgain) {
					ActivityCompat
					.requestPermissions(
							this,
							new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
							1);
				} else {
					createAlertPermission();
				}
			} else {
				showDialogAddBluetoothPrinter();				
			}
		} else {
			showDialogAddBluetoothPrinter();				
		}
	}
}
