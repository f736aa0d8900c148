/*
 * Picks the discount that applies to a whole invoice or to one product, using a cached list of
 * promotion programs. initialize loads that list for the session's account and location. Both
 * lookups then filter the list by date and time window, by customer category and by discount type.
 * Invoice promotions use type "0" with a minimum purchase amount, while product promotions use
 * type "1" with a comma-separated list of product ids.
 */
package ez.and.core;

import ez.and.store.model.PromotionProgram;
import ez.and.store.model.ReductionPromotion;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PromotionProvider {

	/**
	 * Created on the first call to instance(). The public constructor still allows separate
	 * instances, each with its own list.
	 */
	private static PromotionProvider _instance;
	/**
	 * Stays null until initialize succeeds; both lookups treat null and an empty list the same
	 * way.
	 */
	private List<PromotionProgram> promotions;
	
	public PromotionProvider(){}
	
	public static PromotionProvider instance()
	{
		if (_instance == null)
			_instance = new PromotionProvider();
		return _instance;
	}
	
	/**
	 * Session.getAccountId and getLocationId return 0 when nothing is set, so calling this before
	 * login queries with id 0. On any exception the error is tracked and the previous list is
	 * kept.
	 */
	public void initialize()
	{
		try
		{
			this.promotions =  FacadeFactory.getMainternanceFacade().getPromotionPrograms(Session.getAccountId(), Session.getLocationId());
		}
		catch(Exception ex)
		{
			EzTracker.getInstance().trackException(ex);
		}
	}
	
	/**
	 * Returns null when no type "0" promotion is active for this date and customer. The first one
	 * whose minimum the amount meets wins, and null discount values are read as zero. A promotion
	 * whose minimum is not met gives a zero reduction, but the loop keeps looking: an amount of
	 * 150 against minimums of 200 and then 100 returns the second promotion's discount.
	 */
	public ReductionPromotion getInvoicePromotion(BigDecimal amount, String checkinDate, BigInteger customerCategoryId)
	{
		ReductionPromotion reductionPromotion = null;
		
		if(promotions == null || promotions.size() == 0)
			return null;
		
		for(PromotionProgram promotion : promotions)
		{
			if(isPromotionTime(promotion, checkinDate))
			{
				if(isCustomerValid(promotion, customerCategoryId))
				{
					if("0".equals(promotion.getDiscountType()))
					{
						reductionPromotion = new ReductionPromotion();
						if(amount.compareTo(promotion.getBuyMinimumAmount()) >= 0)
						{
							reductionPromotion.setReductionAmount(promotion.getDiscountAmount() != null? promotion.getDiscountAmount() : BigDecimal.ZERO);
							reductionPromotion.setReductionPercent(promotion.getDiscountPercent() != null? promotion.getDiscountPercent() : BigDecimal.ZERO);
							break;
						}
						else
						{
							reductionPromotion.setReductionAmount(BigDecimal.ZERO);
							reductionPromotion.setReductionPercent(BigDecimal.ZERO);
						}
					}
				}
			}
		}
		return reductionPromotion;
	}
	
	public ReductionPromotion getProductPromotion(BigInteger productId, BigInteger customerCategoryId)
	{
		// Never null: when nothing matches, the caller gets a default ReductionPromotion.
		ReductionPromotion reductionPromotion = new ReductionPromotion();
		if(promotions == null || promotions.size() == 0)
			return reductionPromotion;
		
		for(PromotionProgram promotion : promotions)
		{
			// A null check-in date makes the time check use the current moment.
			if(isPromotionTime(promotion, null))
			{
				if(isCustomerValid(promotion, customerCategoryId))
				{
					if("1".equals(promotion.getDiscountType()) && containList(promotion.getDetailIds(), productId.toString()) )
					{
						reductionPromotion.setReductionAmount(promotion.getDiscountAmount() != null? promotion.getDiscountAmount() : BigDecimal.ZERO);
						reductionPromotion.setReductionPercent(promotion.getDiscountPercent() != null? promotion.getDiscountPercent() : BigDecimal.ZERO);
						break;
					}
				}
			}
		}
		
		return reductionPromotion;
	}

	/**
	 * The date and the time of day are checked separately, and each must fall inside its inclusive
	 * range. So a check at 09:30 matches an 08:00–10:00 window on every day of the date range.
	 * Because begin must not exceed now and now must not exceed end, a window whose end time is
	 * before its begin time matches no time. A parse failure is tracked and counts as no match.
	 */
	private boolean isPromotionTime(PromotionProgram promotion, String checkinDate)
	{
        Date nowDateTime = new Date();
        if(checkinDate != null)
        	nowDateTime = FormatUtil.convertToDateFromLocal(checkinDate);
        	
		boolean result = false;
		Date _beginDate = FormatUtil.convertToDateFromLocal(promotion.getBeginDate());
		Date _endDate = FormatUtil.convertToDateFromLocal(promotion.getEndDate());
		Date _beginTime = FormatUtil.convertToDateFromLocal(promotion.getBeginTime());
		Date _endTime = FormatUtil.convertToDateFromLocal(promotion.getEndTime()); 
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		try
		{
			// Formatting and then parsing drops every field not in the pattern, so dates compare
			// at day precision and times at minute precision.
			Date nowDate = dateFormat.parse(dateFormat.format(nowDateTime));
			Date beginDate = dateFormat.parse(dateFormat.format(_beginDate));
			Date endDate = dateFormat.parse(dateFormat.format(_endDate));
			Date nowTime = timeFormat.parse(timeFormat.format(nowDateTime));
			Date beginTime = timeFormat.parse(timeFormat.format(_beginTime));
			Date endTime = timeFormat.parse(timeFormat.format(_endTime));
			
			if(nowDate.compareTo(beginDate) >= 0 && nowDate.compareTo(endDate) <=0)
			{
				if(nowTime.compareTo(beginTime) >= 0 && nowTime.compareTo(endTime) <=0)
					result = true;
			}
		}
		catch(ParseException ex)
		{
			EzTracker.getInstance().trackException(ex);
		}
		return result;
	}
	
	private boolean isCustomerValid(PromotionProgram promotion, BigInteger customerCategoryId)
	{
		// && binds before ||, so objectType "0" admits every category even when objectIds is null.
		if(promotion.getObjectIds() != null && containList(promotion.getObjectIds(), customerCategoryId.toString())
				|| "0".equals(promotion.getObjectType()))
		{
			return true;
		}
		return false;
	}
	
	private boolean containList(String listId, String childId)
	{
		boolean result = false;
		
		// Whole tokens must match exactly, with no trimming: "3,7,12" contains "7" but not "1",
		// and "3, 7" does not contain "7".
		String[] ids = listId.split(",");
		for(String id : ids)
		{
			if(childId.equals(id))
			{
				result = true;
				break;
			}
		}
		return result;
	}
}
