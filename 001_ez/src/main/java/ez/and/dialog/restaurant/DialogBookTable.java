/*
 * Shows a dialog for booking a table at a chosen date and time for a chosen customer, and saves
 * the booking as a new order. The constructor inflates the layout, looks up the widgets, fills in
 * default values and then wires the listeners, in that order. The date and time pickers, the label
 * buttons, the validation and the save all share one Calendar, dateTime. A customer can be picked
 * through SelectCustomerDialog, which calls back into callbackChooseCustomer. A customer can also
 * be created on a worker thread, which reports back through _handler. The Book button and the
 * keyboard Enter key run the same checks and then notify the callback and save the order.
 */
package ez.and.dialog.restaurant;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import ez.and.adapter.Callback.BookTableDialogCallback;
import ez.and.adapter.Callback.ChooseCustomerCallback;
import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.dialog.BareProgressDialog;
import ez.and.dialog.BaseDialogKeyboard;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.store.model.Consts;
import ez.and.store.model.Customer;
import ez.and.store.model.District;
import ez.and.store.model.Order;
import ez.and.store.model.State;
import ez.and.tracker.EzTracker;
import ez.and.util.SystemUtil;
import ez.and.utils.FormatUtil;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

public class DialogBookTable extends BaseDialogKeyboard implements ChooseCustomerCallback {

	private Button buttonDate;
	private Button buttonTime;
	private Button buttonDismiss;
	private Button buttonBookTable;
	private Button buttonAddCustomer;
	/**
	 * Created from Calendar.getInstance() in the constructor, so the booking starts at the current
	 * moment. The pickers only change date, hour and minute fields; seconds and milliseconds keep
	 * their construction values.
	 */
	private Calendar dateTime;
	private EditText editTextNumCustomers;
	private EditText edittextCustomerName;
	private EditText edittextCustomerPhone;
	private ImageView imageviewAddCustomer;
	private ImageView imageviewSearchCustomer;
	private TextView textViewNameCustomer;
	/**
	 * Set either by callbackChooseCustomer or by a successful add. The booking path refuses to
	 * proceed while it is null.
	 */
	private Customer customerSelected;
	/**
	 * Written on the worker thread before the facade call, then read by _handler on the success
	 * message.
	 */
	private Customer customerToAdd;
	BookTableDialogCallback callback;
	private BareProgressDialog progress;
	private ProgressBar progressAddCustomer;
	private String nameActivity;
	/**
	 * When non-null, the add-customer check lets its own mobile number through without flagging a
	 * duplicate.
	 */
	private Customer customer;
	private State state;
	private District district;
	private EzTracker ezTracker = EzTracker.getInstance();
	private LinearLayout linearLayoutAddCustomer;

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds the dialog. The worker thread in addCustomer posts here so that widget updates
	 * happen on that thread.
	 */
	protected Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			progressAddCustomer.setVisibility(View.VISIBLE);
			switch (msg.what) {
			// The new customer becomes the selection at once, and the add panel is hidden.
			case HANDLER_MESSAGE_DATA_ADD_CUSTOMER_SUCCESS:
				customerSelected = customerToAdd;
				textViewNameCustomer.setText(customerSelected.getCustomerFullName());
				createAlertDialog(R.string.add_customer_susses);
				progress.dismiss();
				buttonAddCustomer.setEnabled(true);
				callback.addCustomerSuccess();
				linearLayoutAddCustomer.setVisibility(View.GONE);

				break;
			case HANDLER_MESSAGE_DATA_ADD_CUSTOMER_ERROR:
				// Both failure paths in addCustomer end here: a non-positive facade result, and an
				// exception. The modal progress dialog is dismissed and the add button is enabled
				// again.
				createAlertDialog(R.string.add_customer_error_internet);
				progress.dismiss();
				buttonAddCustomer.setEnabled(true);
				progressAddCustomer.setVisibility(View.GONE);
				break;

			}
		}
	};

	public DialogBookTable(Context context, BookTableDialogCallback callback) {
		// setContentView must run before initializeControl, because findViewById returns views
		// only from the inflated layout. initializeView in turn needs those widgets, for example
		// the date and time buttons that updateLabel writes to.
		super(context);
		this.context = context;
		// The simple class name of the host context is passed as the label argument to every
		// tracker event in this dialog.
		nameActivity = this.context.getClass().getSimpleName();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTitle(R.string.text_button_book_table);
		dateTime = Calendar.getInstance();
		this.callback = callback;
		setContentView(R.layout.book_table);
		initializeControl();
		initializeView();
		registerEvents();
		
	}

	private void initializeView() {
		// customerSelected starts null and no code runs before this method that could assign it.
		if (customerSelected != null)  {
			textViewNameCustomer.setText(customerSelected.getCustomerFullName());
		}
		// The guest count defaults to one.
		editTextNumCustomers.setText("1");
		linearLayoutAddCustomer.setVisibility(View.GONE);
		progressAddCustomer.setVisibility(View.GONE);
		updateLabel(dateTime.getTime());
	}

	private void registerEvents() {
		onclickButtonDate();
		onclickButtonTime();
		onclickButtonBookTable();
		onclickButtonDismiss();
		onclickImageviewAddCustomer();
		onclickImageviewSearchCustomer();
		onclickButtonAddCustomer();
		onClickButtonCloseDialog();
		onclickTextViewCustomName();
	}

	private void onClickButtonCloseDialog() {
		ImageView buttonCloseDialog = (ImageView) findViewById(R.id.buttonClose);
		buttonCloseDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The owner is notified before the dialog is dismissed, the same as with the
				// dismiss button.
				callback.callbackDissmiss();
				dismiss();
				
			}
		});
	}

	/**
	 * Check số điện thoại khách hàng đã tồn tại chưa.
	 * 
	 * @param customerMobile
	 */
	private boolean isExitsCustomerMobile(String customerMobile) {
		// The facade returns a count of customers that already have this mobile number, and any
		// count above zero counts as existing.
		int sameCustomerPhone;
		sameCustomerPhone = FacadeFactory.getMiddleFacade().isExistCustomerMobile(customerMobile);
		if (sameCustomerPhone > 0)
			return true;
		return false;
	}

	public byte[] getBytesFromBitmap(Bitmap bitmap) {
		// Compresses to JPEG at quality 100. A null bitmap gives null rather than an empty array.
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			return stream.toByteArray();
		}
		return null;

	}

	private void onclickButtonAddCustomer() {
		buttonAddCustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("DialogBookTable Clickitem", nameActivity, "Th\u00eam m\u01a1\u0301i");
				// Without the permission the dialog only shows an alert; nothing is built or sent.
				if (!AuthProvider.hasAccess("DB003")) {
					createAlertDialog(R.string.add_customer_error_permission);
				} else {
					String customerName = edittextCustomerName.getText().toString().trim();
					// Unlike the name, the phone number is not trimmed, so a number made only of
					// spaces passes the empty checks below.
					String customerPhone = edittextCustomerPhone.getText().toString();

					if (customer != null) {

						// The facade lookup runs before the empty-string test, so it is queried
						// even for an empty number. An empty number is never reported as a
						// duplicate here; the phone check further down rejects it instead.
						if (!customerPhone.equals(customer.getMobile()) && isExitsCustomerMobile(customerPhone)	&& !"".equals(customerPhone)) {
							createAlertDialog(R.string.dupplicate_mobile);
							edittextCustomerName.requestFocus();
							return;
						}
					} else if (isExitsCustomerMobile(customerPhone) && !"".equals(customerPhone)) {
						createAlertDialog(R.string.dupplicate_mobile);
						edittextCustomerPhone.requestFocus();
						return;
					}
					try {
						// If no default customer is set, reading its category throws. The catch
						// below tracks that exception and shows no alert.
						Customer customerDefaut = Session.getDefaultCustomer();
						if (customerName.compareTo("") == 0) {
							createAlertDialog(R.string.alert_add_customer_name);
						} else if (customerPhone.compareTo("") == 0) {
							createAlertDialog(R.string.alert_customer_phone);
						} else {
							Customer newCustomer = new Customer();
							newCustomer.setIsDefault("0");
							newCustomer.setLocationId(Session.getLocationId());
							newCustomer.setAccountId(Session.getAccountId());
							newCustomer.setAccountNo(Session.getAccountNo());
							newCustomer.setCustomerType("1");
							newCustomer.setRegUser(Session.getUserName());
							newCustomer.setUpdUser(Session.getUserName());
							newCustomer.setDispStatus("1");
							newCustomer.setCustomerCode("");
							newCustomer.setTurnover(new BigDecimal(0));
							newCustomer.setZoneId(0L);
							newCustomer.setBirthday("");
							newCustomer.setDescription("");
							newCustomer.setRegDttm(FormatUtil.dateToStringServerFormat(new Date()));
							newCustomer.setUpdDttm(FormatUtil.dateToStringServerFormat(new Date()));
							newCustomer.setLoanAmount(new BigDecimal(0));
							newCustomer.setCountryId(0L);
							newCustomer.setAddress("");
							newCustomer.setLoyaltyPoints(0l);
							// An id of zero makes addCustomer generate a fresh id from the account
							// number.
							newCustomer.setCustomerId(BigInteger.ZERO);
							newCustomer.setLoanLimit(new BigDecimal(0));
							newCustomer.setCustomerFullNameAsci(customerName);
							newCustomer.setEmail("");
							newCustomer.setChannelType("1");
							
							newCustomer.setCustomerCategoryId(customerDefaut.getCustomerCategoryId());
							newCustomer.setCustomerCategoryName(customerDefaut.getCustomerCategoryName());

							// With no state or district chosen, their ids are stored as 0.
							if (state == null) {
								newCustomer.setStateId(0l);
								newCustomer.setZoneId(0l);
							}
							if (district == null) {
								newCustomer.setDistrictId(0l);
							}
							newCustomer.setCustomerFullName(customerName);

							newCustomer.setPhone("");

							newCustomer.setMobile(customerPhone);

							newCustomer.setLastBuyDttm(FormatUtil.dateToStringServerFormat(new Date()));
							// Runs asynchronously, and the outcome arrives later as a _handler
							// message.
							addCustomer(Session.getAccountId(), Session.getLocationId(), newCustomer);
						}
					} catch (Exception e) {
						EzTracker.getInstance().trackException(e);
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * These values become msg.what and select the branch in _handler.handleMessage.
	 */
	protected static final int HANDLER_MESSAGE_DATA_ADD_CUSTOMER_SUCCESS = 0;
	protected static final int HANDLER_MESSAGE_DATA_ADD_CUSTOMER_ERROR = 1;

	private void addCustomer(final Long accountId, final Long locationId, final Customer customer) {
		progressAddCustomer.setVisibility(View.VISIBLE);
		// The modal progress dialog is dismissed only by _handler, so every path in the thread
		// below must send a message.
		progress = BareProgressDialog.show(context, "", "", false);
		new Thread() {
			public void run() {
				try {
					Customer customerTmp = customer;
					if (customerTmp != null) {
						BigInteger newCustomerId = customerTmp.getCustomerId();
						// Any id at or below zero is replaced by SystemUtil.genNextId. If the
						// account number is not numeric, Long.valueOf throws, and the catch turns
						// that into an error message.
						if (newCustomerId.compareTo(BigInteger.ZERO) <= 0) {
							newCustomerId = SystemUtil.genNextId(Long.valueOf(Session.getAccountNo()));
						}
						customerTmp.setCustomerId(newCustomerId);
						customerTmp.setAccountId(accountId);
						customerTmp.setLocationId(locationId);
						customerTmp.setIsDirty(true);
						customerTmp.setAction("INSERT");
						// Assigned before the facade call, so the handler sees this object when
						// the call succeeds.
						customerToAdd=customerTmp;
						BigInteger ret = FacadeFactory.getMainternanceFacade().addCustomer(accountId, locationId,
								customerTmp, null, Session.isOnline());
						// A positive id from the facade means success; zero or negative is
						// reported as an error.
						if (ret.compareTo(BigInteger.ZERO) > 0) {

							_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_CUSTOMER_SUCCESS);

						} else {
							_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_CUSTOMER_ERROR);
						}
					} else {
						_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_CUSTOMER_ERROR);
					}
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					e.printStackTrace();
					_handler.sendEmptyMessage(HANDLER_MESSAGE_DATA_ADD_CUSTOMER_ERROR);
				}
			}
		}.start();

	}

	private void onclickButtonTime() {
		buttonTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("DialogBookTable buttonTime", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				// The final true opens the picker in 24-hour mode, starting at the hour and minute
				// already stored in dateTime.
				new TimePickerDialog(context, time, dateTime.get(Calendar.HOUR_OF_DAY),
						dateTime.get(Calendar.MINUTE), true).show();

			}
		});

	}

	private void onclickImageviewAddCustomer() {
		imageviewAddCustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("DialogBookTable imageviewAddCustomer", nameActivity, "Th\u00eam m\u01a1\u0301i");
				progressAddCustomer.setVisibility(View.GONE);
				// Each tap flips the add-customer panel between shown and hidden.
				if (linearLayoutAddCustomer.getVisibility() == View.GONE) {
					linearLayoutAddCustomer.setVisibility(View.VISIBLE);
				}
				else if(linearLayoutAddCustomer.getVisibility()==View.VISIBLE){
					linearLayoutAddCustomer.setVisibility(View.GONE);
				}

			}
		});
	}
	private void onclickTextViewCustomName(){
		textViewNameCustomer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening the chooser also closes the add panel, so only one way of picking a
				// customer is active at a time.
				choseCustomerDialog();
				linearLayoutAddCustomer.setVisibility(View.GONE);
			}
		});
	}
	private void onclickImageviewSearchCustomer() {
		imageviewSearchCustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("DialogBookTable imageviewSearchCustomer", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				choseCustomerDialog();
				linearLayoutAddCustomer.setVisibility(View.GONE);

			}
		});
	}

	protected void choseCustomerDialog() {
		// Passes this dialog as the ChooseCustomerCallback, so the chosen customer arrives in
		// callbackChooseCustomer.
		SelectCustomerDialog selectCustomerDialog = new SelectCustomerDialog(context, this);
		selectCustomerDialog.show();

	}

	private void onclickButtonDismiss() {
		buttonDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("DialogBookTable buttonDismiss", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				callback.callbackDissmiss();
				dismiss();

			}
		});

	}

	private void onclickButtonBookTable() {
		buttonBookTable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("DialogBookTable buttonBookTable", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				Date thisTime = new Date();
				Date bookTime = dateTime.getTime();
				String stringNumOfGuest = editTextNumCustomers.getText().toString();
				// Only a booking time strictly in the future is accepted. For example, at 10:00 a
				// booking for 10:00 gives compareTo 0 and is rejected.
				if (thisTime.compareTo(bookTime) >= 0) {
					createAlertDialog(R.string.arlert_time_book_table);	
				} else if (customerSelected == null) {
					createAlertDialog(R.string.alert_not_selected_customer);	
				} else if ("1".compareTo(customerSelected.getIsDefault()) == 0) {
					createAlertDialog(R.string.alert_book_customer_defaut);	
				} else if (stringNumOfGuest.compareTo("") == 0) {
					createAlertDialog(R.string.alert_not_selected_numof_guest);	
				} else if (Integer.parseInt(stringNumOfGuest) <= 0) {
					createAlertDialog(R.string.alert_num_of_customer);
				} else {
					// The callback fires before saveOrder, so the owner is notified even if the
					// save later fails and the dialog stays open.
					callback.callbackSelectTableBookTable(customerSelected);
					saveOrder();
				}

			}

		});
	}

	private void onclickButtonDate() {
		buttonDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ezTracker.trackEvent("DialogBookTable buttonDate", nameActivity, "Hi\u00ea\u0309n thi\u0323");
				new DatePickerDialog(context, date, dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH),
						dateTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	private void initializeControl() {
		buttonDate = (Button) findViewById(R.id.bookTablebuttonDate);
		buttonTime = (Button) findViewById(R.id.bookTableButtonTime);
		buttonDismiss = (Button) findViewById(R.id.bookTableButtonDissmiss);
		buttonBookTable = (Button) findViewById(R.id.bookTalbeButtonBook);
		buttonAddCustomer = (Button) findViewById(R.id.bookTalbleButtonAddCustomer);
		imageviewAddCustomer = (ImageView) findViewById(R.id.bookTableImageviewAddCustomer);
		imageviewSearchCustomer = (ImageView) findViewById(R.id.bookTableImageviewSearchCustomer);
		textViewNameCustomer = (TextView) findViewById(R.id.bookTableTextViewNameCustomer);
		// The guest count field uses the id timepicker_input in the layout.
		editTextNumCustomers = (EditText) findViewById(R.id.timepicker_input);
		edittextCustomerName = (EditText) findViewById(R.id.booktableEdittextCustomerName);
		edittextCustomerPhone = (EditText) findViewById(R.id.booktableEdittextCustomerPhone);
		progressAddCustomer = (ProgressBar) findViewById(R.id.bookTableProgressBarAddCustomer);
		TextView textViewDialog = (TextView) findViewById(R.id.title_dialog);
		textViewDialog.setText(R.string.text_button_book_table);
		linearLayoutAddCustomer = (LinearLayout) findViewById(R.id.linearLayoutAddCustomer);
		// Hands the guest count field to the keyboard base class and passes 2 to setAmountLength.
		initializeControlNumber(editTextNumCustomers);
		setAmountLength(2);
	}

	@Override
	public void callbackChooseCustomer(Customer customer) {
		customerSelected = customer;
		// Expects a non-null customer, because its full name is read straight away.
		textViewNameCustomer.setText(customer.getCustomerFullName());

	}

	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			dateTime.set(Calendar.YEAR, year);
			dateTime.set(Calendar.MONTH, month);
			dateTime.set(Calendar.DAY_OF_MONTH, day);
			updateLabel(dateTime.getTime());
		}
	};
	TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Changes only hour and minute, so a date chosen earlier is kept.
			dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			dateTime.set(Calendar.MINUTE, minute);
			updateLabel(dateTime.getTime());
		}
	};

	/**
	 * Called after every change to dateTime, so both buttons always show the stored date and time.
	 */
	private void updateLabel(Date date) {
		String stringDate = FormatUtil.formatDateToDisplay(date);
		String stringTime = FormatUtil.formatTimeToDisplay(date);
		buttonDate.setText(stringDate);
		buttonTime.setText(stringTime);
	}

	private void saveOrder() {
		// The stored date and time are converted to the server string format and become the
		// order's effective date.
		String dateBookTable =FormatUtil.dateToStringServerFormat( dateTime.getTime());
		String stringNumOfGuest = editTextNumCustomers.getText().toString();
		int numOfGuest=0;
		Order order = null;
		try {
			// The count is parsed again here. If parsing fails, the exception is tracked and the
			// order is saved with zero guests.
			numOfGuest = Integer.parseInt(stringNumOfGuest);
			} catch (Exception e) {
				EzTracker.getInstance().trackException(e);
				numOfGuest=0;
			}
		
		try {
			// A new order is created from the session's account, user, location, store and POS
			// token, then stamped with the guest count, date and customer category.
			order = FacadeFactory.getMiddleFacade().newOrder(Session.getAccountId(), Session.getAccountNo(), Session.getCurrentUserPrincipal(), Session.getCurrentLocation(), Session.getStoreId(), Session.getPos().getTokenCode());
			order.setNumOfGuest(numOfGuest);
			order.setEffectiveDate(dateBookTable);
			order.setCustomerCategoryId(customerSelected.getCustomerCategoryId());
			order.setCustomerCategoryName(customerSelected.getCustomerCategoryName());
			order.setDispStatus("1");
			// The customer is attached to the order before it is saved, and the action log entry
			// is written after the save.
			FacadeFactory.getMiddleFacade().setOrderCustomer(order, customerSelected);
			FacadeFactory.getMiddleFacade().saveOrder(order);
			FacadeFactory.getMiddleFacade().insertActionLog(order, null, Consts.ACTION_LOG_TYPE_INSERT ,"",Session.getCurrentUserPrincipal(),Session.getCurrentLocation(),"0","0");
			// Dismisses only after save and action log succeed. On an exception the dialog stays
			// open and the error is tracked and shown.
			dismiss();
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
			createAlertDialog(R.string.error_common_unknown);
		}
	}

	@Override
	public void onClickButtonEnter() {
		Date thisTime = new Date();
		Date bookTime = dateTime.getTime();
		String stringNumOfGuest = editTextNumCustomers.getText().toString();
		if (thisTime.compareTo(bookTime) >= 0) {
			createAlertDialog(R.string.arlert_time_book_table);
		} else if (customerSelected == null) {
			createAlertDialog(R.string.alert_not_selected_customer);
		} else if ("1".compareTo(customerSelected.getIsDefault()) == 0) {
			createAlertDialog(R.string.alert_book_customer_defaut);
		} else if (stringNumOfGuest.compareTo("") == 0) {
			createAlertDialog(R.string.alert_not_selected_numof_guest);
		} else if (Integer.parseInt(stringNumOfGuest) <= 0) {
			createAlertDialog(R.string.alert_num_of_customer);
		} else {
			callback.callbackSelectTableBookTable(customerSelected);
			saveOrder();
		}
	}

}
