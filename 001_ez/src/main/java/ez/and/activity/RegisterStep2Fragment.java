/*
 * Second registration page with two groups. The info group sets accountType and step2p1; its open
 * and coming-soon choices reveal a user group that sets companyTitle and step2p2, while the not
 * choice hides that group and sets companyTitle to "4". After each tap setNumbSteps unlocks page 3
 * and jumps there once both parts count as done; otherwise it keeps two pages.
 */
package ez.and.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ez.and.pos.R;
import ez.and.tracker.EzTracker;

public class RegisterStep2Fragment extends RegisterStepBase implements View.OnClickListener
{
	private LinearLayout layoutInfo;
	private LinearLayout layoutUser;
	private TextView textviewUser;
	private RelativeLayout layoutUserYES;
	private RelativeLayout layoutUserNO;
	private boolean doTrackingInfo; // do track only first one
	private boolean doTrackingUser; // do track only first one
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.layout_register_step2, container, false);
		initializeViews(v);
		return v;
	}
	
	private void initializeViews(View v)
	{
		// Reset with each new view, so the tracking events and the "already answered" test in
		// setNumbSteps restart too.
		doTrackingInfo 	= true;
		doTrackingUser 	= true;
		layoutInfo 		= (LinearLayout)v.findViewById(R.id.layoutInfo);
		layoutUser 		= (LinearLayout)v.findViewById(R.id.layoutUser);
		textviewUser 	= (TextView)v.findViewById(R.id.textviewUser);
		layoutUserYES 	= (RelativeLayout)v.findViewById(R.id.layoutUserYES);
		layoutUserNO 	= (RelativeLayout)v.findViewById(R.id.layoutUserNO);
		
		v.findViewById(R.id.layoutInfoOpen).			setOnClickListener(this);
		v.findViewById(R.id.layoutInfoCommingSoon).		setOnClickListener(this);
		v.findViewById(R.id.layoutInfoNot).				setOnClickListener(this);
		layoutUserYES.setOnClickListener(this);
		layoutUserNO.setOnClickListener(this);
	}
	
	public static RegisterStep2Fragment newInstance()
	{
		return new RegisterStep2Fragment();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		// check account
		case R.id.layoutInfoOpen:
			// Codes: open "1", coming soon "2", not "0".
			accountType = "1";
			changeStateInfo();
			v.setSelected(true);
			step2p1 = true;
			setStateInfo(true);
			setNumbSteps();
			break;
		case R.id.layoutInfoCommingSoon:
			accountType = "2";
			changeStateInfo();
			v.setSelected(true);
			step2p1 = true;
			setStateInfo(true);
			setNumbSteps();
			break;
		case R.id.layoutInfoNot:
			accountType = "0";
			changeStateInfo();
			v.setSelected(true);
			step2p1 = true;
			setStateInfo(false);
			setNumbSteps();
			break;
		case R.id.layoutUserYES:
			// Yes gives "2", no gives "3".
			companyTitle = "2";
			changeStateUser();
			v.setSelected(true);
			step2p2 = true;
			setNumbSteps();
			break;
		case R.id.layoutUserNO:
			companyTitle = "3";
			changeStateUser();
			v.setSelected(true);
			step2p2 = true;
			setNumbSteps();
			break;
		}
	}
	
	private void changeStateInfo()
	{
		for (int i = 0; i < layoutInfo.getChildCount(); i++)
		{
			View child = layoutInfo.getChildAt(i);
			child.setSelected(false);
		}
		
		if (doTrackingInfo)
		{
			doTrackingInfo = false;
			EzTracker.getInstance().trackingOnRegisterStep("Completed Signup form step 2");
		}
	}
	
	/**
	 * true shows the user group and clears step2p2 so an answer is expected; companyTitle is
	 * rebuilt from the current selection, falling back to "3" when yes is not selected. false
	 * hides the group, sets "4" and counts the user part as done.
	 */
	private void setStateInfo(boolean openClose)
	{
		if (openClose)
		{
			layoutUser.setVisibility(View.VISIBLE);
			textviewUser.setVisibility(View.VISIBLE);
			step2p2 = false;
			
			if (layoutUserYES.isSelected())
			{
				companyTitle = "2";
			}
			else
			{
				companyTitle = "3";
			}
		}
		else
		{
			layoutUser.setVisibility(View.INVISIBLE);
			textviewUser.setVisibility(View.INVISIBLE);
			companyTitle = "4";
			step2p2 = true;
		}
	}
	
	private void changeStateUser()
	{
		for (int i = 0; i < layoutUser.getChildCount(); i++)
		{
			View child = layoutUser.getChildAt(i);
			child.setSelected(false);
		}
		
		if (doTrackingUser)
		{
			doTrackingUser = false;
			EzTracker.getInstance().trackingOnRegisterStep("Completed Signup form step 3");
		}
	}
	
	/**
	 * Page 3 unlocks when an info choice exists and the user part is done, or the user group was
	 * answered at least once (doTrackingUser false). Example: tap open, so step2p2 false and
	 * doTrackingUser true, giving two pages; tap yes, so step2p2 true, numbSteps 3 and a jump to
	 * page 2; tap coming soon later, so step2p2 false but doTrackingUser false, and it stays at 3.
	 * Tapping not alone unlocks page 3 at once.
	 */
	private void setNumbSteps()
	{
		if (step2p1 && (step2p2 || (!doTrackingUser)))
		{
			numbSteps = 3;
			
			RegisterActivity parent = (RegisterActivity) getActivity();
			parent.jumbNextStep(2);
		}
		else
		{
			// Can drop back to two pages, for example tapping open after not when the user group
			// was never answered.
			numbSteps = 2;
		}
	}
}
