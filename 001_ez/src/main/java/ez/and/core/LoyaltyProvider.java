/*
 * Singleton that caches the account's loyalty program, decides whether a customer category takes
 * part, and works out the point balances printed on a receipt. Until initialize has loaded a
 * program, loyalty stays null, no category qualifies and GetPrintingPoint returns null. If loading
 * fails, the exception is tracked and the previous program stays cached.
 */
package ez.and.core;

import ez.and.store.model.IInvoice;
import ez.and.store.model.LoyaltyProgram;
import ez.and.store.model.PrintingPoint;
import ez.and.tracker.EzTracker;
import ez.and.utils.StringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class LoyaltyProvider {
	private LoyaltyProgram loyalty;
	
	private static LoyaltyProvider _instance;
	
	public static LoyaltyProvider instance()
    {
        if (_instance == null)
        {
        	_instance = new LoyaltyProvider();
        }
        return _instance;
    }
	
	public void initialize()
	{
		try {
			loyalty = FacadeFactory.getMainternanceFacade().getLoyaltyProgram(Session.getAccountId());
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}
	
	/**
	 * An empty or "0" object type means every category qualifies; otherwise the category id must
	 * appear in the program's object id list.
	 */
	public boolean isLoyaltyProgram( BigInteger customerCategoryId)
	{
		if(loyalty != null)
		{
			if(StringUtil.isEmpty(loyalty.getObjectType()) || "0".equals(loyalty.getObjectType()))
				return true;
			else if(!StringUtil.isEmpty(loyalty.getObjectIds()))
			{
				if(StringUtil.containList(loyalty.getObjectIds(), customerCategoryId.toString()))
					return true;
			}
		}
		return false;
	}
	
	public BigDecimal getLoyaltyPoint(IInvoice invoice) throws Exception
	{	
		 // Reads the stored balance through a facade chosen by the current online state.
		 return FacadeFactory.getMiddleFacade().getLoyaltyPoint(invoice.getAccountId(), invoice.getCustomerId());		
	}
	
	public PrintingPoint GetPrintingPoint(IInvoice invoice, BigDecimal currentPoint, BigDecimal payByPoint)
	{
		PrintingPoint point = null;
		// The session's default customer never earns points, even when its category qualifies.
		if(isLoyaltyProgram(invoice.getCustomerCategoryId()) && Session.getDefaultCustomerId().compareTo(invoice.getCustomerId()) != 0)
		{
			// Amount over convertCash is rounded to 2 decimals, then truncated to whole units and
			// multiplied by exchangeCash; 125000 over 10000 gives 12.50, then 12, and with
			// exchangeCash 1 adds 12 points, so a balance of 100 paying 5 by points ends at 107.
			BigDecimal div = invoice.getAmount().divide(loyalty.getConvertCash(), 2, RoundingMode.HALF_UP);
			// intValueExact throws ArithmeticException when the whole-unit count exceeds the int
			// range.
			int intPoint = div.setScale(0, RoundingMode.DOWN).intValueExact();
			BigDecimal additionPoint = new BigDecimal(intPoint).multiply(loyalty.getExchangeCash());
			point = new PrintingPoint();
			point.setBeforePointAmount(currentPoint);
			point.setAdditionPointAmount(additionPoint);
			point.setCurrentPointAmount(currentPoint.add(additionPoint).subtract(payByPoint));
		}
		return point;
	}
}
