/*
 * Static state shared by every register step: page count, step-two completion flags and the chosen
 * codes with their defaults.
 */
package ez.and.activity;

import android.support.v4.app.Fragment;

public class RegisterStepBase extends Fragment
{
	public static int numbSteps 	= 1;
	public static boolean step2p1 	= false;
	public static boolean step2p2 	= false;
	
	public static String locationType 	= "2";
	public static String accountType 	= "0";
	public static String companyTitle 	= "3";
}
