package ez.and.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * The date that lies the given days, hours, minutes and seconds before date. Example:
	 * (2016-05-10 08:30, 1, 0, 0, 0) gives 2016-05-09 08:30; (…, 0, 0, 1, 0) one minute earlier.
	 */
	public static Date getDateBefore(Date date, int days, int hours, int minutes, int seconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, -days);
		cal.add(Calendar.HOUR_OF_DAY, -hours);
		cal.add(Calendar.MINUTE, -minutes);
		cal.add(Calendar.SECOND, -seconds);
		return cal.getTime();
	}
}
