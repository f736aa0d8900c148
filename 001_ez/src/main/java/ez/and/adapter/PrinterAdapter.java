/*
 * Builds the rows of a printer list that mixes group headers with printer entries. getView checks
 * each item's isSession flag: header items get a small layout showing their printer type, and
 * printer items get a full row. For a printer row, initcontrolView fills the shared view fields,
 * then populateForm writes the position, type icon, labels and switch state. Listeners are
 * attached last and send every toggle, delete and test tap to the callback. The view fields belong
 * to the adapter, not the row, so they only point at the row built by the most recent getView
 * call.
 */
package ez.and.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import ez.and.pos.R;
import ez.and.store.biz.HeaderTypeprinter;
import ez.and.store.biz.Item;
import ez.and.store.model.Printer;

import java.util.List;

public class PrinterAdapter extends EzAdapter {

	private Context context;
	private Callback.EditListPrinterCallback callback;
	private List<Item> listPrinter;
	/**
	 * These view references are overwritten by initcontrolView for each printer row, so they are
	 * only valid during the getView call that set them.
	 */
	private ImageButton imageViewTypePrinter;
	private TextView textPosition;
	private TextView textViewPaper;
	private TextView textViewTypePrint;
	private TextView textViewNamePrinter;
	private ImageButton imageButtonDelete;
	private Switch switchButtonDefault;
	/**
	 * Keeps the caller's list itself rather than a copy, so the count and rows follow whatever the
	 * caller later puts in that list.
	 */
	public PrinterAdapter(Context context, int resourceId,
			Callback.EditListPrinterCallback callback,
			List<Item> list,boolean isMainMenu) {
		this.context = context;
		this.callback = callback;
		this.listPrinter = list;
	}

	@Override
	public int getCount() {
		return listPrinter.size();
	}

	@Override
	public Item getItem(int postion) {
		return listPrinter.get(postion);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item = listPrinter.get(position);
		View row;

		// Header rows are cast to HeaderTypeprinter and printer rows to Printer, so an item's
		// isSession flag must match its real class or the cast fails.
		if (item.isSession()) {
			// The context must be an Activity, because its layout inflater is taken by casting.
			LayoutInflater inflater2 = ((Activity) context).getLayoutInflater();
			HeaderTypeprinter header = (HeaderTypeprinter) item;
			row = inflater2.inflate(R.layout.item_header_typeprint, parent,
					false);
			TextView typePrinter = (TextView) row
					.findViewById(R.id.textViewTypePrinter);
			// Concatenating with a string forces text conversion, so setText never receives a bare
			// number.
			typePrinter.setText("" + header.getTypePrinter());
		} else {
			// convertView is ignored, so each call inflates a fresh row.
			Printer printer = (Printer) item;
			row = ((Activity) context).getLayoutInflater().inflate(
					R.layout.item_printer, parent, false);
			// Must run before populateForm and the listener setup, since both read the fields it
			// fills.
			initcontrolView(row);
			populateForm(printer, position);
			// The listener is added after populateForm, so setting the initial checked state on
			// this fresh switch triggers no callback.
			switchButtonDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								// Checking hands the printer to the callback unchanged, while
								// unchecking first clears its enable flag locally and then
								// notifies.
								callback.callbackSelectDefault(printer);
							}else{
								printer.setEnable(false);
								callback.callbackDisablePrint(printer);
							}
						}
					});
			imageButtonDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						callback.callbackDeletePrint(printer);
					}
				}
			);
			imageViewTypePrinter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.callbackTestPrinter(printer);
				}
			});
		}
		return row;
	}

	private void initcontrolView(View row){
		switchButtonDefault = (Switch) row.findViewById(R.id.switchButton);
		textPosition = (TextView) row.findViewById(R.id.textViewPositionPrint);
		textViewPaper = (TextView)row.findViewById(R.id.textViewpaper);
		textViewTypePrint = (TextView)row.findViewById(R.id.textViewTypePrint);
		imageViewTypePrinter = (ImageButton) row.findViewById(R.id.imageViewTypePrint2);
		textViewNamePrinter = (TextView)row.findViewById(R.id.textViewNamePrint);
		imageButtonDelete= (ImageButton)row.findViewById(R.id.imageButtonDeletePrint);
	}
	public void populateForm(Printer printer, int position) {
       // Rows are labelled from one, so position 0 shows the print_position text followed by 1.
       int newPosition = position +1;
		textPosition.setText(context.getString(R.string.print_position) +" "+newPosition);
		setImageTypePrinter(printer.getTypePrinter(),printer);
		if(printer.getIsEnable()){
			switchButtonDefault.setChecked(true);
		}else{
			switchButtonDefault.setChecked(false);
		}
	}
	// type: 1 = Bluetooth, 2 = server, 3 = LAN
	private void setImageTypePrinter(int type,Printer printer){
		// A type other than 1, 2 or 3 leaves the icon and all three labels as the layout inflated
		// them.
		switch (type) {
		case 1:
			imageViewTypePrinter.setBackgroundResource(R.drawable.printer_bluetooth);
			// Only Bluetooth printers show their own paper size; the printer's name goes into
			// textViewTypePrint and the connection label into textViewNamePrinter.
			textViewPaper.setText(printer.getPaperSize());
			textViewTypePrint.setText(printer.getNamePrinter());
			textViewNamePrinter.setText("Bluetooth");
			break;
		
		case 2:
			imageViewTypePrinter.setBackgroundResource(R.drawable.printer_server);
			textViewPaper.setText("No pager");
			textViewTypePrint.setText(printer.getNamePrinter());
			textViewNamePrinter.setText("Server");
			break;
		case 3:
			imageViewTypePrinter.setBackgroundResource(R.drawable.printer_lan);
			// LAN printers always show the fixed paper label K80 rather than a value from the
			// printer.
			textViewPaper.setText("K80");
			textViewTypePrint.setText(printer.getNamePrinter());
			textViewNamePrinter.setText("Lan");
			break;
		}
	}
}
