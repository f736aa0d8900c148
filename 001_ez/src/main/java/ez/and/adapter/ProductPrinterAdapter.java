/*
 * Lists printer configurations, one row per printer showing an enable switch, the name, the number
 * of products assigned to it, the IP address and the paper size. getView reuses rows through a
 * ViewHolder stored in the view's tag, and populateForm rebinds every field and the switch
 * listener on each call. Turning the switch on reports the bound printer to the callback as
 * selected, and turning it off reports it as disabled.
 */
package ez.and.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.store.model.Printers;

import java.util.List;

public class ProductPrinterAdapter extends EzAdapter {

	private List<Printers> listPrinters;

	private Context context;

	private Callback.EditPrinterSplitKitchenCallback callback;

	public ProductPrinterAdapter(Context context, List<Printers> listPrinter,
			Callback.EditPrinterSplitKitchenCallback callback) {

		this.context = context;
		this.listPrinters = listPrinter;
		this.callback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View ezViewWraper = convertView;

		ViewHolder holder;

		if (ezViewWraper == null) {

			ezViewWraper = inflater.inflate(R.layout.item_printer_product,
					parent, false);
			holder = new ViewHolder(ezViewWraper);
			ezViewWraper.setTag(holder);
		} else {
			holder = (ViewHolder) ezViewWraper.getTag();
		}
		// Every bind, on new and recycled rows alike, refreshes the row from the printer at this
		// position.
		holder.populateForm(listPrinters.get(position));

		return ezViewWraper;
	}

	@Override
	public int getCount() {
		return listPrinters.size();
	}

	@Override
	public Object getItem(int postion) {

		return listPrinters.get(postion);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public class ViewHolder {
		private Switch switchButton;

		private TextView tvPrinterName;

		private TextView tvProductNumber;
		
		private TextView tvIpAddress;
		
		private TextView tvPaperSize;

		public ViewHolder(View v) {
			this.switchButton = (Switch) v.findViewById(R.id.switchButton);
			this.tvPrinterName = (TextView) v.findViewById(R.id.tvPrinterName);
			this.tvProductNumber = (TextView) v
					.findViewById(R.id.tvProductNumber);
			this.tvIpAddress = (TextView) v
					.findViewById(R.id.tvIpAddress);
			this.tvPaperSize = (TextView) v
					.findViewById(R.id.tvPaperSize);
		}

		void populateForm(final Printers printer) {
			// The old listener is removed before setChecked; otherwise restoring the state of a
			// recycled row would fire the previous printer's listener and send a change the user
			// never made.
			switchButton.setOnCheckedChangeListener(null);
			if (printer.isEnable()) {
				switchButton.setChecked(true);
			} else {

				switchButton.setChecked(false);
			}

			tvPrinterName.setText(printer.getPrinterName());

			// The product count is queried from the middle facade on every bind, using the
			// session's account and location with this printer's id, and this runs on the UI
			// thread.
			long number = FacadeFactory.getMiddleFacade()
					.countNumProduct(Session.getAccountId(),
							Session.getLocationId(), printer.getPrinterId());
			tvProductNumber.setText(String.valueOf(number));
			
			
			tvIpAddress.setText(printer.getIpAddress());
			
			// The paper size is shown with a "K" prefix, so a size of 80 is displayed as "K80".
			tvPaperSize.setText("K"+printer.getPaperSize());

			// The new listener captures the printer of this bind, so a recycled row reports the
			// printer it currently shows.
			switchButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								
								callback.callbackSelectPrinter(printer);
							} else {
								
								callback.callbackDisablePrinter(printer);
							}
						}
					});

		}

	}
}
