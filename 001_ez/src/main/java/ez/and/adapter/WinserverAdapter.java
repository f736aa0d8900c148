/*
 * Backs a list of server rows, each showing a computer name, an address and a success or fail
 * status, with a refresh icon per row. Rows are inflated once and reused through a ViewHolder kept
 * in the view's tag. Tapping the refresh icon pings that row's server in the background and writes
 * "1" or "0" into the shared WinServer object. It then saves the object through the maintenance
 * facade and redraws the whole list.
 */
package ez.and.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.pos.R;
import ez.and.store.biz.EzRestFactory;
import ez.and.store.model.WinServer;

import java.util.List;

public class WinserverAdapter extends EzAdapter {
	
	private Context context;
	private List<WinServer> listWinServers;
	
	public WinserverAdapter(Context context, List<WinServer> listWinServers) {
		this.context = context;
		this.listWinServers = listWinServers;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = convertView;
		ViewHolder holder;
		
		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// holder is cached in the tag. Otherwise the tag already holds the holder built for that
		// view.
		if(view == null){
			view = inflater.inflate(R.layout.item_pair_winserver, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.populateForm(listWinServers.get(position));
		return view;
	}

	@Override
	public int getCount() {
		return listWinServers.size();
	}

	@Override
	public Object getItem(int postion) {
		return listWinServers.get(postion);
	}

	public class ViewHolder {
		
		private TextView tvNameComputer;
		private TextView tvIpAddress;
		private TextView tvStatus;
		private ImageView imRefreshStatus; 
		
		public ViewHolder(View v) {
			tvNameComputer = (TextView) v.findViewById(R.id.tvNameComputer);
			tvIpAddress = (TextView) v.findViewById(R.id.tvIpAddress);
			tvStatus = (TextView) v.findViewById(R.id.tvStatus);
			imRefreshStatus = (ImageView) v.findViewById(R.id.imRefreshStatus);
		}
		
		void populateForm(final WinServer winServer) {
			// Only the exact string "1" shows success. "0", null or any other value shows fail,
			// and calling equals on the literal keeps a null status from throwing.
			if("1".equals(winServer.getStatus())){
				tvStatus.setText(R.string.success);
			} else {
				tvStatus.setText(R.string.fail);
			}
			
			tvNameComputer.setText(winServer.getNameComputer());
            tvIpAddress.setText(winServer.getAddress());
            // The listener is replaced on every bind, so a recycled row updates the server it
            // currently shows. The ping goes to this row's winServer, and the result is written
            // onto it.
            imRefreshStatus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Ping the server off the UI thread, store the result, then refresh the list
					new AsyncTask<Void, Void, Void>(){
						@Override
						protected Void doInBackground(Void... params) {
							// When synchronization is off, no ping is sent and the status is
							// forced to "0". An exception from building the client or from pinging
							// also counts as "0".
							if (SystemParamProvider.instance().SynchronizeOrderToWinpos) {
								try {
									if (EzRestFactory.getEzRestMiddleWinserver(winServer).pingWinServer()) {
										winServer.setStatus("1");
									} else {
										winServer.setStatus("0");
									}
								} catch (Exception e) {
									winServer.setStatus("0");
								}
							} else {
								winServer.setStatus("0");
							}
							// Whichever branch ran, the server is saved here, so the stored row
							// matches the status just set.
							FacadeFactory.getMainternanceFacade().updateWinServer(winServer);
							return null;
						}
						
						@Override
						protected void onPostExecute(Void result) {
							// onPostExecute runs on the UI thread, so the list can safely be
							// redrawn here.
							notifyDataSetChanged();
						}
					}.execute();
				}
			});
		}
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
}
