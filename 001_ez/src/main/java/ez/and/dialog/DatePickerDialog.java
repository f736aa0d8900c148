/*
 * Dialog that shows a DatePicker and hands the chosen date to a callback. The constructor sets the
 * layout, finds the views and wires both buttons. OK builds a Calendar from the picked year, month
 * and day and passes it, with typeDialog, to callbackPikerOk before dismissing; Close only
 * dismisses. Both buttons send a tracking event first.
 */
package ez.and.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import ez.and.pos.R;
import ez.and.tracker.EzTracker;

import java.util.Calendar;

public class DatePickerDialog extends Dialog {
  /**
   * Values for typeDialog, which is passed back unchanged so one callback can tell which date was
   * picked.
   */
  static final int FROM_DATE = 1;
  static final int TO_DATE = 2;
  public EzTracker ezTracker = EzTracker.getInstance();
  private int typeDialog;
  private Context context;
  Button buttonCloseDatePicker;
  Button buttonOkDatePiker;
  DatePicker dateFrom;
  private DialogCallback.PickerCalendarCallback callBack;
  private String nameActivity;


  public DatePickerDialog(Context context, int typeDialog,
                          DialogCallback.PickerCalendarCallback callBack) {
    super(context);
    // The layout is set before the findViewById calls below, which depend on it.
    setContentView(R.layout.dialog_date_picker);
    this.callBack = callBack;
    this.typeDialog = typeDialog;
    this.context = context;
    buttonCloseDatePicker = (Button) findViewById(R.id.clDatePicker);
    buttonOkDatePiker = (Button) findViewById(R.id.okDatePicker);
    dateFrom = (DatePicker) findViewById(R.id.dpResult);
    // The context's simple class name is the second argument of every tracking event this dialog
    // sends.
    nameActivity = this.context.getClass().getSimpleName();
    onClickButtonOk();
    onClickButtonClose();

  }

  private void onClickButtonClose() {
    buttonCloseDatePicker.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ezTracker.trackEvent("buttonCloseDatePicker Clickitem", nameActivity, "Hi\u00ea\u0309n thi\u0323");
        dismiss();
      }
    });

  }

  private void onClickButtonOk() {
    buttonOkDatePiker.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ezTracker.trackEvent("buttonOkDatePiker Clickitem", nameActivity, "Hi\u00ea\u0309n thi\u0323");
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's, so March is 2 and passes through
        // without adjustment.
        int month = dateFrom.getMonth();
        int year = dateFrom.getYear();
        int day = dateFrom.getDayOfMonth();
        // Only the date fields change; the hour, minute, second and millisecond keep the current
        // time from getInstance.
        calendar.set(year, month, day);
        // The callback runs before the dialog is dismissed.
        callBack.callbackPikerOk(calendar, typeDialog);
        dismiss();
      }
    });


  }


}
