/*
 * XStream single-value converter that writes BigDecimal values as plain US-format numbers and
 * parses them back into BigDecimal objects.
 */
package ez.and.utils;

import com.thoughtworks.xstream.converters.SingleValueConverter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class BigdecimalConverter implements SingleValueConverter {

    private DecimalFormat formatter;

    public BigdecimalConverter() {
        // Locale.US fixes the decimal separator as a dot whatever the device locale, and with
        // grouping off 1234.5 is written as 1234.5 rather than 1,234.5.
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.setGroupingUsed(false);
        // Parse into BigDecimal so parsed values can be assigned to BigDecimal fields
        formatter.setParseBigDecimal(true);

    }


    public boolean canConvert(Class aClass) {
        return aClass == BigDecimal.class;
    }

    /**
     * Unparseable text prints a stack trace and returns null, so the target field stays null.
     */
    public Object fromString(String s) {
        Object parsedObject = null;
        try {
            parsedObject = formatter.parseObject(s);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return parsedObject;
    }

    public String toString(Object o) {
        return formatter.format(o);
    }


}
