/*
 * Holds app-wide state as static fields shared between screens, with no accessors or
 * synchronization. Values last as long as the process and start empty, zero or null.
 * StudentProfile reads StudentId, UserFirstName and bitmap, and fills the student, parent,
 * guardian and address fields from the profile reply. SwitchCaseForMenu sets the two navigation
 * flags.
 */
package com.dradevo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class Util {
	/**
	 * Sent as the StudentId property of the profile request.
	 */
	public static int StudentId;
	public static String OTP="";
	public static String MobileIMEI="",VerifiedOn="";
	public static String PassKey="";
	public static String RegistrationId="";
	public static String SId= "";
	
	/*Assignment Details Util*/
	public static Drawable[] drawables;
	public  static ArrayList<Integer> assignid=new ArrayList<Integer>();	
	public static ArrayList<String> assigntitle=new ArrayList<String>();
	public static String pcount;
	public static String acount;
	public static String dcount;
	public static String  ncount;
	public static int tabselected;

/*	assignment Comments Util*/ 
	
	public static String selectedtitle;
	public static int selectedposition;
	public static String selectedassignid;

/*	Emergency Chat Util*/
	public static int assignmentcount;
	public static String chatuserid;
	public static String chatreceiverid;
	public static int  nofmsgs;
	/**
	 * Fixed sizes of 500 and 50; any index beyond them throws.
	 */
	public static int[]  noofmessages = new int[500];
	public static String[] UserType = new String[50];
	/**
	 * Null until assigned; StudentProfile reads element 0 for its title.
	 */
	public static String[] UserFirstName ;
	
/*STV-Admission Util*/	
	public static boolean fromlisttoadmin;
	public static boolean fromlisttostatus;
	public static boolean verified;
	public static String tempVerified;

	protected static String StudentName;
	/**
	 * Null means no photo, and StudentProfile then shows the default image.
	 */
	protected static Bitmap bitmap;
	protected static Object type;
/////////////////student profile util	
	public static String SFname;
	public static String SMname;
	public static String SLname;
	public static String Sgender;
	public static String SDOB;
	public static String Semail;
	public static String SRollNo;
	public static String SclassName;
	public static String SDivision;

	public static String FFname;
	public static String FMname;
	public static String FLname;
	public static String FDOB;
	public static String FEMAIL;
	public static String FOCC;
	public static String FCNO;

	public static String MFNM;
	public static String MMNM;
	public static String MLNM;
	public static String MDOB;
	public static String MEMAIL;
	public static String MOCC;
	public static String MCNO;

	public static String GFNM;
	public static String GMNM;
	public static String GLNM;
	public static String GDOB;
	public static String GEMAIL;
	public static String GOCC;
	public static String GCNO;

	public static String PERADD1;
	public static String PERADD2;
	public static String PERZIP;
	public static String PERCITY;
	public static String PERSTATE;
	public static String PERCOUNTRY;

	public static String COMADD1;
	public static String COMADD2;
	public static String COMZIP;
	public static String COMCITY;
	public static String COMSTATE;
	public static String COMCOUNTRY;

	public static int buttonpos;
	
	
}
