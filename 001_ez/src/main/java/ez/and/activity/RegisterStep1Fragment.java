/*
 * First registration page, where the user taps one of four business types. The tap stores a code
 * in the shared locationType, highlights only the tapped view, makes sure the pager has at least
 * two pages and moves to page 1. The first tap after each view creation is tracked once.
 */
package ez.and.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ez.and.pos.R;
import ez.and.tracker.EzTracker;

public class RegisterStep1Fragment extends RegisterStepBase implements View.OnClickListener
{
	private LinearLayout layoutTypes;
	private boolean doTracking; // do track only first one
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.layout_register_step1, container, false);
		initializeViews(v);
		return v;
	}
	
	private void initializeViews(View v)
	{		
		// Reset on each view creation, so the step-1 completion event can fire again after the
		// view is rebuilt.
		doTracking 		= true;
		layoutTypes 	= (LinearLayout)v.findViewById(R.id.layoutTypes);
		
		v.findViewById(R.id.layoutTypeCafe).			setOnClickListener(this);
		v.findViewById(R.id.layoutTypeMinimart).		setOnClickListener(this);
		v.findViewById(R.id.layoutTypeService).			setOnClickListener(this);
		v.findViewById(R.id.layoutTypeOther).			setOnClickListener(this);
		
		EzTracker.getInstance().trackingOnRegisterStep("Loaded Signup form");		
	}
	
	public static RegisterStep1Fragment newInstance()
	{
		return new RegisterStep1Fragment();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		// Codes per type: cafe "2", minimart "1", service "3", other "4".
		case R.id.layoutTypeCafe:
			locationType = "2";
			// Clearing comes before marking the tapped view, otherwise the new choice would be
			// cleared too if it sits inside layoutTypes.
			changeState();
			v.setSelected(true);
			setNumbSteps();
			break;
		case R.id.layoutTypeMinimart:
			locationType = "1";
			changeState();
			v.setSelected(true);
			setNumbSteps();
			break;
		case R.id.layoutTypeService:
			locationType = "3";
			changeState();
			v.setSelected(true);
			setNumbSteps();
			break;
		case R.id.layoutTypeOther:
			locationType = "4";
			changeState();
			v.setSelected(true);
			setNumbSteps();
			break;
		}
	}
	
	private void changeState()
	{
		for (int i = 0; i < layoutTypes.getChildCount(); i++)
		{
			View child = layoutTypes.getChildAt(i);
			child.setSelected(false);
		}
		
		if (doTracking)
		{
			doTracking = false;
			EzTracker.getInstance().trackingOnRegisterStep("Completed Signup form step 1");
		}
	}
	
	/**
	 * Raises the count to 2 but never lowers it, so with step 3 already unlocked (numbSteps 3) a
	 * new type keeps all three pages. The host must be RegisterActivity or the cast fails.
	 */
	private void setNumbSteps()
	{
		if (numbSteps < 2)
		{
			numbSteps = 2;
		}
		
		RegisterActivity parent = (RegisterActivity) getActivity();
		parent.jumbNextStep(1);
	}
}
