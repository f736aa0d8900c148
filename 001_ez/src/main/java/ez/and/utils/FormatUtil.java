/*
 * Static helpers that turn numbers, dates, byte arrays and strings into text and back, for
 * display, printing, editing and server exchange. Date helpers build a new SimpleDateFormat on
 * each call; some fix the zone to GMT+0700 and others use the device default zone, so the same
 * instant can render differently depending on which helper is used. Most number helpers build a
 * DecimalFormat from the default locale, truncate with RoundingMode.DOWN and show up to two
 * fraction digits only when the value is not whole. stringToFormatString passes each integer part
 * through formatString, which parses with stringToBigDecimal and re-renders with
 * bigDecimalToFormatString. Many methods swallow failures and return null, an empty string, the
 * input or the current time instead of throwing.
 */
package ez.and.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class FormatUtil {
	/**
	 * Maps a value 0–15 to its uppercase hex digit as an ASCII byte; getHexString indexes it with
	 * the high and low four bits of each byte.
	 */
	private final static byte [] HEX_CHAR_TABLE = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

	/**
	 * Convert double number to string with format
	 * @param number
	 * @param format
	 * @return
     */
	public static String doubleToString(Double number, String format) {
		// Stays null when the pattern is invalid or formatting fails, because the exception is
		// swallowed; the pattern's symbols come from the default locale.
		String s = null;
		try{
			NumberFormat formatter = new DecimalFormat(format);
			s = formatter.format(number);
		}
		catch (Exception ex){
		}
		
		return s;
	}
	
	/**
	 * Convert float number to string with format
	 * @param number
	 * @param format
	 * @return
     */
	public static String floatToString(float number, String format) {
		// The float is widened to double before formatting; any failure leaves the result null, as
		// in doubleToString.
		String s = null;
		try{
			NumberFormat formatter = new DecimalFormat(format);
			s = formatter.format(number);
		}
		catch (Exception ex){
		}
		
		return s;
	}
	
	/**
	 * Convert string value to upper case
	 * @param value
	 * @return
     */
	public static String toUpper(String value){
		// Uses the default locale, so case mapping follows device rules (for example Turkish
		// dotted and dotless i); null passes through unchanged.
		return value != null ? value.toUpperCase(Locale.getDefault()) : value;
	}
	
	/**
	 * Convert string value to lower case
	 * @param value
	 * @return
     */
	public static String toLower(String value){
		return value != null ? value.toLowerCase(Locale.getDefault()) : value;
	}
	
	/**
	 * Convert date to string with format
	 * @param date
	 * @param format
	 * @return
     */
	public static String dateToString(Date date, String format){
		// Formats in the JVM default time zone; there is no null guard here, unlike
		// formatDateToDisplay.
		SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
		
		return df.format(date);
	}
	
	/**
	 * Normalize date string from server
	 * 2015-12-30T01:30:48 => 2015-12-30T01:30:48
	 * @param strDate
	 * @return
     */
	public static String stringDateToFormat(String strDate){
        // Parses and re-formats with the same pattern in GMT+0700, so valid input comes back in
        // canonical form; lenient parsing rolls a month of 13 into January of the next year. Text
        // after the seconds is ignored by parse, so a trailing offset such as "+07:00" is dropped.
        // Null, empty or unparseable input yields "".
        String s="";
		if (strDate == null|| strDate.length()==0) {
            return s;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0700"));

		try {
			Date date = sdf.parse(strDate);
            s = sdf.format(date);
		} catch (ParseException e) {
        }



        return s;
	}
	
	/**
	 * change format date string from server to dd-MM-yyyy HH:mm
	 * 2015-12-30T01:30:48 => 30-12-2015 01:30
	 * @param strDate
	 * @return
     */
	public static String stringDateToPrint(String strDate){
		if (strDate == null) {
            return "";
        }
        // Both formatters use GMT+0700, so the wall-clock time is kept and only the layout changes
        // from "yyyy-MM-dd HH:mm:ss" to "dd-MM-yyyy HH:mm".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0700"));

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+0700"));

        // Every 'T' becomes a space so the ISO text matches the space-separated parse pattern; on
        // parse failure this modified string, not the original, is returned.
        strDate = strDate.replaceAll("T", " ");

        try {
            Date date = sdf.parse(strDate);
            strDate = format.format(date);
        } catch (Exception e) {
        }
		return strDate;
	}
    
    /**
	 * current time formatted as dd-MM-yyyy HH:mm
	 * now => 15-03-2017 19:15
	 * @return
     */
    public static String stringDateToPrintKitchen(){
    	// Renders the current instant in GMT+0700 whatever the device time zone is.
    	SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+0700"));
        String s="";
		try {
			Date date = new Date();
            s = format.format(date);
		} catch (Exception e) {
        }
		return s;
	}
	
	/**
	 * change format date to String
	 * @param date
	 * @return
     */
	public static String dateToStringServerFormat(Date date){
		if (date == null) {
            return "";
        }
        // No zone is set, so the output is device-local time, unlike the parsers here fixed to
        // GMT+0700.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
	}
	
	/**
	 * change format date to String
	 * @param date
	 * @return
     */
	public static String dateToStringFormateCreated(Date date){
		if (date == null) {
            return null;
        }
        // 'Z' is a literal letter; the zone is set to GMT so that literal matches the UTC time
        // actually printed. Null yields null here rather than "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
	}
	
	/**
	 * Convert long number to string with format
	 * @param number
	 * @param format
	 * @return
     */
	public static String longToString(Long number, String format) {
		// A null number or invalid pattern throws inside the try and leaves the result null.
		String s = null;
		try{
			NumberFormat formatter = new DecimalFormat(format);
			s = formatter.format(number);
		}
		catch (Exception ex){
		}
		
		return s;
	}
	
	/**
	 * Get year from date 
	 * @param date
	 * @return
     */
	public static int getYear(Date date){
		int year;
		// Uses the default zone and calendar; date must be non-null.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		year = calendar.get(Calendar.YEAR);
		
		return year;
	}
	
	/**
	 * Get month from date 
	 * @param date
	 * @return
     */
	public static int getMonth(Date date){
		int month;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Calendar.MONTH is zero-based, so December returns 11.
		month = calendar.get(Calendar.MONTH);
		
		return month;
	}
	
	/**
	 * Get day from date 
	 * @param date
	 * @return
     */
	public static int getDay(Date date){
		int day;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Calendar.DATE is the day of the month, 1 to 31.
		day = calendar.get(Calendar.DATE);
		
		return day;
	}
	
	/**
	 * Unlike the other number formatters this has no try/catch, so an invalid pattern throws
	 * IllegalArgumentException to the caller.
	 */
	public static String intToString(int number, String format){
		NumberFormat formatter = new DecimalFormat(format);
		String s = formatter.format(number);
		
		return s;
	}
	
	/**
	 * Convert BigDecimal to string with '.' grouping and ',' decimal separator
	 * @param number
	 * @return
     */
	public static String bigDecimalToString(BigDecimal number){
		String s = null;
		try {
			// The English format uses ',' for grouping and '.' for decimals, with at most three
			// fraction digits rounded half-even; the two symbols are then swapped. Example:
			// 1234.5678 becomes "1,234.568", then "1.234,568".
			String numberFormat = NumberFormat.getInstance(Locale.ENGLISH).format(number);
			String[] arrNumber = numberFormat.split("[.]");
			// Without a decimal part only the grouping commas need changing: 1234567 becomes
			// "1,234,567", then "1.234.567". Any failure leaves null.
			if (arrNumber.length > 1) {
				arrNumber[0] = arrNumber[0].replaceAll("[,]", ".");

				s = arrNumber[0] + "," + arrNumber[1];
			}
			else{
				s = numberFormat.replaceAll("[,]", ".");
			}
		}
		catch(Exception ex){
		}
		
		return s;
	}
	
    /**
     * Convert a BigDecimal to a String with no decimals and no thousands separators
     * @param bd
     * @return
     */
    public static String bigdecimalToStringMos(BigDecimal bd){
    	
    	bd.setScale(0, 0);
        
        // Default-locale DecimalFormat with no fraction digits uses half-even rounding, so 2.5
        // gives "2" and 3.5 gives "4"; grouping is off, so 1234567 gives "1234567".
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(0);
        df.setGroupingUsed(false);
        //No thousands separator
        String result = df.format(bd);
        return result;
    }
    
    /**
     * ham nay chuyen mang bytes sang String theo dinh dang hex, vi du
     * voi mot mang 04 07 63 ba 5b 63 80, ham se tra ve '040763BA5B6380' (doi voi 7 bytes)
     * @param raw
     * @param len
     * @return
     */
    public static String getHexString(byte [] raw, int len) {
        // Two output characters per byte for the first len bytes; if raw has fewer than len bytes
        // the unused positions stay 0 and appear as NUL characters.
        byte [] hex = new byte[2 * len];
        int index = 0;
        int pos = 0;

        for (byte b : raw) {
            if (pos >= len)
                break;

            pos++;
            // Masking turns the signed byte into 0–255 so the shift yields 0–15; the byte 0xBA
            // (-70) becomes 186, giving 'B' then 'A'.
            int v = b & 0xFF;
            hex[index++] = HEX_CHAR_TABLE[v >>> 4];
            hex[index++] = HEX_CHAR_TABLE[v & 0xF];
        }

        // The bytes are all ASCII digits and letters, so the platform default charset decodes them
        // unchanged.
        return new String(hex);
    }
    
    /**
     * Horner's method on BigInteger, so long inputs never overflow; after uppercasing, "1f" gives
     * 0*16+1 = 1, then 1*16+15 = 31.
     */
    public static BigInteger  hex2decimal(String s) {
        String digits = "0123456789ABCDEF";
        s=s.toUpperCase(Locale.getDefault());
        BigInteger val=new BigInteger("0");
        BigInteger sixteen = new BigInteger("16");
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            int d = digits.indexOf(c);
            val = val.multiply(sixteen);
            val = val.add(BigInteger.valueOf(d));
        }
        return val;
    }
     
    /**
     * @param raw byte[] from tag.getId()
     * @return decimal id of the tag (bytes reversed), zero-padded to at least 10 digits
     */
    public static String getNfcIdString(byte[] raw) {
        // Reverses the byte order so the last byte becomes the most significant; bytes 04 07
        // become 07 04, hex "0704", decimal 1796, printed as "0000001796".
        byte[] swapped = new byte[raw.length];
        for (int i = 0; i < raw.length; i++) {
            swapped[i] = raw[raw.length - 1 - i];
        }
        String hex = FormatUtil.getHexString(swapped,swapped.length);
        BigInteger dec = FormatUtil.hex2decimal(hex);
        return String.format(Locale.getDefault(),"%010d", dec);
    }
	
	public static Date StringToDate_yyyy_MM_dd(String strDate){
		// Parses a date-only string as midnight in GMT+0700; on a ParseException it prints the
		// stack trace and returns the current time instead.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+0700"));
		Date date = new Date();
		Date thisTime = new Date();
		try {
			 date = format.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			date = thisTime;
		}
		return date;
	}

	/**
	 * Null input also falls back to the current time, because the NullPointerException from parse
	 * is caught along with ParseException.
	 */
	public static Date serverStringToDate(String strDate){
		if (strDate != null) {
            // 'T' is replaced so ISO server text matches the space-separated pattern below; the
            // result is read in GMT+0700.
            strDate=strDate.replaceAll("T", " ");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+0700"));
		Date date = new Date();
		Date thisTime = new Date();
		try {
			 date = format.parse(strDate);
		} catch (ParseException | NullPointerException e) {
			date = thisTime;
		}
		return date;
	}
	
	public static ArrayList<String> SplitUsingTokenizer(String Subject, String Delimiters) {
        // StringTokenizer treats each character of Delimiters as a separator and drops empty
        // tokens; each token is then trimmed, so "a, b,,c" with "," gives ["a","b","c"], while "a,
        // ,b" gives ["a","","b"].
        StringTokenizer StrTkn = new StringTokenizer(Subject,Delimiters);
        ArrayList<String> ArrLis = new ArrayList<String>(Subject.length());
        ArrayList<String> listTags = new ArrayList<String>();
        
        while (StrTkn.hasMoreTokens()) {
        	ArrLis.add(StrTkn.nextToken());
        }
        for (int i = 0 ; i < ArrLis.size() ; i++) {
        	listTags.add(ArrLis.get(i).trim());
        }
        return listTags;           
    }
	
	public static <T> List<List<T>> splitListTags(List<T> list, int targetSize) {       
        // Returns subList views backed by the original list, not copies; 5 items with targetSize 2
        // give ranges [0,2), [2,4) and [4,5).
        List<List<T>> lists = new ArrayList<List<T>>();
        for (int i = 0; i < list.size(); i += targetSize) {
            lists.add(list.subList(i, Math.min(i + targetSize, list.size())));
        }
        return lists;
    }

    /**
     * change format date to String
     * @param strDate
     * @return
     */
    public static String StringDateToStringDate(String strDate){
        // Same canonicalising round trip as stringDateToFormat, but null stays null and
        // unparseable input is returned unchanged rather than as "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0700"));
        if (strDate == null)
        {
            strDate=null;
        }
        else
        {
            try {
                Date date = sdf.parse(strDate);
                strDate = sdf.format(date);
            } catch (ParseException e) {

            }
        }

        return strDate;
    }

    /**
     * parse server date string (offset after '+' dropped) to Date
     * @param dateTime
     * @return
     */
    public static Date convertToDateFromServer(String dateTime){
        Date date = null;
        if( dateTime != null ) {
            try {
                // Splitting on '+' drops a positive offset such as "+07:00"; the remaining text is
                // read in the device zone, so the offset value itself is ignored. Trailing text
                // after the seconds would be ignored by parse anyway.
                String[] a = dateTime.split("\\+");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                date = dateFormat.parse(a[0]);
            } catch (ParseException e) {
            }
        }

        return date;
    }

    /**
     * parse local date string to Date
     * @param dateTime
     * @return
     */
    public static Date convertToDateFromLocal(String dateTime){
        Date date = null;
        // Null or empty input yields null, as does text that fails to parse; the value is read in
        // the device zone.
        if ((dateTime != null) &&(!dateTime.equals(""))){
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                date = dateFormat.parse(dateTime);
            } catch (ParseException e) {
            }
        }
        return date;
    }

    /**
     * Convert server date string to string with format
     * @param stringDate
     * @param format
     * @return
     */
    public static String convertDateString(String stringDate, String format) {
        String s = "";

        try {

            // Parses in GMT+0700 but formatToDisplay prints in the device zone, so the shown time
            // shifts: on a UTC device, 01:30 server time shows as 18:30 on the previous day. Any
            // failure yields "".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+0700"));
            Date date = sdf.parse(stringDate);
            s = formatToDisplay(date, format);
        }
        catch (Exception ex){
        }



        return s;
    }

    /**
	 * Format date for display
	 * @param date
	 * @return string
     */
	public static String formatDateToDisplay(Date date){
		if (date == null) {
            return "";
        }

        // This and the other Date-to-text formatters below return "" for null and render in the
        // device zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		return dateFormat.format(date);
	}
	
	/**
	 * Format date as yyyyMMdd
	 * @param date
	 * @return string
     */
	public static String formatDate_YYYYMMDD(Date date){
		if (date == null) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		return dateFormat.format(date);
	}
	
	/**
	 * Format time for display
	 * @param date
	 * @return string
     */
	public static String formatTimeToDisplay(Date date){
		if (date == null) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		return dateFormat.format(date);
	}

	/**
	 * Format date for display
	 * @param date
	 * @return string
	 */
	public static String formatStringDateToDisplay(String date){
		if (date == null) {
			return "";
		}
		Date dt = null;
		try {
			// Parses with the default locale and zone; unparseable text prints the stack trace and
			// returns "", and "yyyy-MM-dd" input comes out as "dd/MM/yyyy".
			dt = new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

		return dateFormat.format(dt);
	}
	
	/**
	 * Format date for display
	 * @param date
	 * @return string
     */
	public static String formatToDisplay(Date date) {
		if (date == null) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm",Locale.getDefault());
		return dateFormat.format(date);
	}

    /**
	 * Format date for display
	 * @param date
	 * @return string
     */
	public static String formatToDisplay(Date date , String format) {
		if  (date == null) {
            return "";
        } else {
            // The caller's pattern is used as given; an invalid pattern throws
            // IllegalArgumentException, which is not caught here.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            return dateFormat.format(date);
        }
	}
	
	/**
	 * Format date time for display
	 * @param date
	 * @return string
     */
	public static String formatDateTimeToDisplay(Date date){
		if (date == null) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
		return dateFormat.format(date);
	}
	
	/**
	 * Format date for request param
	 * @param date
	 * @return string
     */
	public static String formatDateToRequestParam(Date date){
		if (date == null) {
            return "";
        }

        // Compact digits-only timestamp, year through seconds, in the device zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		return dateFormat.format(date);
	}
	
	/**
	 * Format date time for print
	 * @param date
	 * @return string
     */
	public static String formatDateTimeToPrint(Date date){
		if (date == null) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
		return dateFormat.format(date);
	}
	
	

	/**
	 * Format currency for print
	 * @param amount
	 * @return string
     */
	public static String formatCurrencyForPrint(BigDecimal amount){
		String s = "";
		
		try{
			Locale fmtLocale = Locale.getDefault();
			// The cast assumes the locale's NumberFormat is a DecimalFormat; a failed cast or a
			// null amount is caught and yields "". DOWN truncates, so 12.349 prints "12.34" in
			// English.
			DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(fmtLocale);
			formatter.setRoundingMode(RoundingMode.DOWN);

			//Specific setting for French language (space separator)
			if (fmtLocale.equals(Locale.FRANCE)){
				DecimalFormatSymbols custom = new DecimalFormatSymbols();
				custom.setDecimalSeparator(',');
				custom.setGroupingSeparator(' ');
				
				formatter.setDecimalFormatSymbols(custom);
			}
			
			// Whole amounts print with no decimals (12.00 gives "12"); others get at most two,
			// with no minimum, so 12.5 gives "12.5".
			if (amount.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) != 0){
				formatter.setMaximumFractionDigits(2);
			}
			else{
				formatter.setMaximumFractionDigits(0);
			}
			
			s = formatter.format(amount);
		}
		catch(Exception ex){
			
		}
		
		return s;
	}
	
	/**
	 * Format currency for display
	 * @param amount
	 * @return string
     */
	public static String formatCurrencyForDisplay(BigDecimal amount){
		String s = "";
		
		try{
			Locale fmtLocale = Locale.getDefault();
			// Same rules as formatCurrencyForPrint but with the locale's own separators and no
			// French override.
			DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(fmtLocale);
			formatter.setRoundingMode(RoundingMode.DOWN);

			if (amount.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) != 0){
				formatter.setMaximumFractionDigits(2);
			}
			else{
				formatter.setMaximumFractionDigits(0);
			}
			
			s = formatter.format(amount);
		}
		catch(Exception ex){
			
		}
		
		return s;
	}
	
	/**
	 * Format currency for edit text
	 * @param amountString
	 * @return string
     */
	public static String formatCurrencyForEdit(String amountString){
		String s = "";
		
		try{
			// Parses the text being typed first; empty or unparseable text throws ParseException,
			// which the catch turns into "".
			BigDecimal amount = editTextToCurrency(amountString);
			Locale fmtLocale = Locale.getDefault();
			DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(fmtLocale);
			formatter.setRoundingMode(RoundingMode.DOWN);
			formatter.setGroupingUsed(true);
			
			if (amount.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) != 0){
				formatter.setMaximumFractionDigits(2);
			}
			else{
				formatter.setMaximumFractionDigits(0);
			}
			
			// Keeps as many fraction digits as the user has typed, up to two, so typing "12.50"
			// does not collapse to "12.5".
			int sepIndex = amountString.lastIndexOf(formatter.getDecimalFormatSymbols().getDecimalSeparator());
			if (sepIndex >= 0){
				formatter.setMinimumFractionDigits(Math.min(2, amountString.length() - sepIndex - 1));
			}
			
			s = formatter.format(amount);
			// DecimalFormat drops a trailing separator, so "12." would format as "12"; it is added
			// back so typing can continue after the separator.
			if(amountString.endsWith(String.valueOf(formatter.getDecimalFormatSymbols().getDecimalSeparator()))){
				s = s + formatter.getDecimalFormatSymbols().getDecimalSeparator();
			}
		}
		catch(Exception ex){
			s = "";
		}
		
		return s;
	}
	
	/**
	 * convert string edittext to currency
	 * @param amountString
	 * @return amount
	 * @throws ParseException
     */
	public static BigDecimal editTextToCurrency(String amountString) throws ParseException{
		Locale fmtLocale = Locale.getDefault();
		DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(fmtLocale);
		formatter.setParseBigDecimal(true);
		formatter.setRoundingMode(RoundingMode.DOWN);
		// replaceAll takes a regex, so a '.' grouping separator is escaped, since an unescaped '.'
		// would match every character. In a German locale "1.234,5" becomes "1234,5" and parses to
		// 1234.5. Unparseable text throws ParseException to the caller.
		String s= String.valueOf(formatter.getDecimalFormatSymbols().getGroupingSeparator());

		if(".".equals(s))
			s="\\.";
		
		String amountStripGroup = amountString.replaceAll(s, "");
		BigDecimal amount = (BigDecimal) formatter.parse(amountStripGroup);
		return amount;
	}	
	
	public static BigDecimal roundAmountValue(BigDecimal value){
		// UP rounds away from zero to two places: 1.231 becomes 1.24 and -1.231 becomes -1.24.
		return value != null ? value.setScale(2, RoundingMode.UP) : null;
	}
	
	public static BigDecimal roundReductionAmountValue(BigDecimal value){
		// DOWN truncates toward zero to two places: 1.239 becomes 1.23.
		return value != null ? value.setScale(2, RoundingMode.DOWN) : null;
	}

	/**
	 * Format List<String> to String param
	 * @param list
     */
	public static String formatListStringToParam(List<String> list){
		// Every item is followed by a comma, including the last, so ["a","b"] gives "a,b,"; null
		// or empty gives "".
		String s;
		if (list == null || list.size() == 0){
			s = "";
		}
		else{
			StringBuilder sb = new StringBuilder();
			for(String item : list){
				sb.append(item);
				sb.append(",");
			}
			s = sb.toString();
		}
		
		return s;
	}
	
	public static BigDecimal stringToBigDecimal(String decimalString){
		BigDecimal decimal;
		// Empty text means zero; only the empty string is checked before parsing.
		if (decimalString.length() == 0){
			decimal = BigDecimal.ZERO;
		}
		else{
			try{
				DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(Locale.getDefault());
				formatter.setParseBigDecimal(true);
				formatter.setRoundingMode(RoundingMode.DOWN);
				
				String groupSymbol = String.valueOf(formatter.getDecimalFormatSymbols().getGroupingSeparator());
				if (".".equals(groupSymbol)){
					groupSymbol = "\\.";
				}
				
				String decimalSymbol = String.valueOf(formatter.getDecimalFormatSymbols().getDecimalSeparator());
				if (".".equals(decimalSymbol)){
					decimalSymbol = "\\.";
				}
				
				// Grouping symbols are removed with a regex, then the decimal symbol is mapped to
				// '.' for BigDecimal syntax: German "1.234,56" becomes "1234.56". Any failure,
				// such as stray letters, yields ZERO.
				String fixString = decimalString.replaceAll(groupSymbol, "").replace(decimalSymbol, ".");
				decimal = new BigDecimal(fixString);
			}
			catch(Exception ex){
				decimal = BigDecimal.ZERO;
			}
		}

		
		return decimal;
	}
	
	public static String bigDecimalToFormatString(BigDecimal value){
		String s;
		// Null gives ""; otherwise up to two truncated decimals for non-whole values, so 1234.567
		// prints "1,234.56" in English.
		if (value == null){
			s = "";
		}
		else{
			s = "";
			try{
				DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(Locale.getDefault());
				formatter.setRoundingMode(RoundingMode.DOWN);

				if (value.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) != 0){
					formatter.setMaximumFractionDigits(2);
				}
				else{
					formatter.setMaximumFractionDigits(0);
				}
				
				s = formatter.format(value);
			}
			catch(Exception ex){
			}
		}
		
		return s;
	}
	
	public static String bigDecimalToCurrency(BigDecimal value, int decimalPrecision) {
		String s;
		if (value == null){
			s = "";
		}
		else{
			s = "";
			try{
				DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(Locale.getDefault());
				formatter.setMaximumFractionDigits(decimalPrecision);
				formatter.setRoundingMode(RoundingMode.DOWN);

				// The plain remainder sets the minimum fraction digits. With precision 3, 12.5
				// gives remainder "0.5" (length 3 < 5), minimum 1, so "12.5"; 12.000 gives a zero
				// remainder "0.000", so "12.0"; 12 has remainder "0" with no '.', so "12". With
				// precision 2, 12.34567 gives "0.34567" (length 7 ≥ 4), so "12.34".
				String remainder = value.remainder(BigDecimal.ONE).toPlainString();
				if (remainder.contains(".")){
					if (new BigDecimal(remainder).compareTo(BigDecimal.ZERO) == 0){
						formatter.setMinimumFractionDigits(1);
					}
					else if (remainder.length() >= decimalPrecision + 2){
						formatter.setMinimumFractionDigits(decimalPrecision);
					}
					else{
						formatter.setMinimumFractionDigits(remainder.length() - 2);
					}
				}
				
				s = formatter.format(value);
			}
			catch(Exception ex){
			}
		}
		
		return s;
	}
	
	public static String stringToFormatString(String decimalString){
		String s = "";
		// Reformats typed text with locale grouping: English "1234.567" becomes "1,234.56", German
		// "1.234,5" stays "1.234,5"; empty or failing input yields "".
		try{
			DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(Locale.getDefault());
			formatter.setParseBigDecimal(true);
			formatter.setRoundingMode(RoundingMode.DOWN);
			
			String groupSymbol = String.valueOf(formatter.getDecimalFormatSymbols().getGroupingSeparator());
			if (".".equals(groupSymbol)){
				groupSymbol = "\\.";
			}
			
			String decimalSymbol = String.valueOf(formatter.getDecimalFormatSymbols().getDecimalSeparator());
			String decimalSymbolToReplace = decimalSymbol;
			if (".".equals(decimalSymbol)){
				decimalSymbolToReplace = "\\.";
			}
			
			String fixString = decimalString.replaceAll(groupSymbol, "").replace(decimalSymbolToReplace, ".");
			if (fixString.length() == 0){
				s = "";
			}
			else{
				// split drops a trailing empty part, so "1234." yields one element, handled by the
				// check on the last character below.
				String[] arrFixString = fixString.split("[.]");
				if (arrFixString.length > 1){
					if (arrFixString[1].length() > 2){
						arrFixString[1] = arrFixString[1].substring(0, 2);
					}
					
					// Fraction digits are cut to two without rounding and joined with the locale's
					// unescaped decimal symbol.
					s = String.format("%s%s%s", formatString(arrFixString[0]), decimalSymbol, arrFixString[1]);
				}
				else{
					// A trailing '.' keeps the decimal symbol after the formatted integer part, so
					// "1234." becomes "1,234." while the user types.
					if (fixString.lastIndexOf(".") == fixString.length() - 1){
						s = String.format("%s%s", formatString(arrFixString[0]), decimalSymbol);
					}
					else{
						s = formatString(fixString);
					}
				}
			}
			
		}
		catch(Exception ex){
		}
		
		return s;
	}
	
	public static String reductionToString(BigDecimal reductionPercent, BigDecimal reductionAmount){
		// The percent wins only when it is strictly positive: (10, 5) gives "10%", while (0, 5)
		// gives "5".
		return BigDecimal.ZERO.compareTo(reductionPercent) < 0 ? bigDecimalToFormatString(reductionPercent) + "%" : bigDecimalToFormatString(reductionAmount);
	}
	
	private static String formatString(String decimalString){
		// Round trip from locale text to a truncated, grouped display string.
		BigDecimal value = stringToBigDecimal(decimalString);
		return bigDecimalToFormatString(value);
	}

	public static String displaySummaryOrderCode(String orderCode){
		String newOrderCode;
		// Keeps everything from the second '.' onward, including that dot, so "A.B.123" becomes
		// "No.123".
		int secondDotIndex = orderCode.indexOf('.', orderCode.indexOf('.') + 1);
		newOrderCode = orderCode.substring(secondDotIndex, orderCode.length());
		return "No" + newOrderCode;
	}

	public static String convertToHours(String prefix, String fromDate, String toDate) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		format.setTimeZone(TimeZone.getTimeZone("GMT+0700"));

		SimpleDateFormat formatCheckin = new SimpleDateFormat("HH:mm", Locale.getDefault());
		formatCheckin.setTimeZone(TimeZone.getTimeZone("GMT+0700"));


		// 'T' is replaced in both inputs so ISO server text matches the space-separated pattern;
		// both are read in GMT+0700.
		fromDate = fromDate.replaceAll("T", " ");
		toDate = toDate.replaceAll("T", " ");

		String s = "";
		try {
			Date dFrom = format.parse(fromDate);
			Date dTo = format.parse(toDate);

			s = formatCheckin.format(dFrom);
			// The duration is in whole minutes, truncated. With prefix "P" and a start of 08:00:
			// 105 minutes gives "08:00 (P 1h45')", 45 gives "08:00 (P 45')", 120 gives "08:00 (P
			// 2h)". A zero or negative span leaves just "08:00", and a parse failure yields "".
			long totalMinus = (dTo.getTime() - dFrom.getTime()) / (60 * 1000);
			long hours;
			long minus;
			if (totalMinus > 0) {
				hours = totalMinus / 60;
				minus = totalMinus % 60;
				if (hours == 0) {
					s = String.format("%s (%s %s')",s,prefix,minus);
				}
				else if (minus == 0) {
					s = String.format("%s (%s %sh)",s,prefix,hours);
				}
				else {
					s = String.format("%s (%s %sh%s')",s,prefix,hours,minus);
				}
			}
		} catch (Exception ex) {
			s = "";
		}

		return s;
	}

}
