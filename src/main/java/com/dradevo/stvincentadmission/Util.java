/*
 * Process-wide static store for the admission form and session values, shared by activities in
 * this package without passing them through Intents. ConfirmationPage reads most fields to build
 * the InsertAdmissionDetails request, and ApplicantLogin writes TokenID after a successful
 * sign-in. Every field starts null until some code assigns it. Being static, the values last as
 * long as the app process and are gone if it is killed.
 */
package com.dradevo.stvincentadmission;

public class Util {
    public static String ParentStudentId;
    public static String Password;
    public static String SisRollNo;
    public static String SFirstName;
    public static String SMiddleName;
    public static String SLastName;
    /**
     * Parsed with Integer.valueOf when sent as Class, so it must hold a decimal integer string
     * such as "3".
     */
    public static String SCLass;
    public static String SGender;
    public static String SDOB;
    public static String dob;
    public static String SPOB;
    public static String SReligion;
    public static String SCategory;
    public static String SSubcast;
    public static String SNationality;
    public static String SAdharCardNo;
    /**
     * Sent as MotherToung, with SOtherLanguage going as Otherlanguage.
     */
    public static String SMotherTounge;
    public static String SOtherLanguage;
    /**
     * Sent as the LCNO element.
     */
    public static String LcNo;
    public static String classfor;

    /**
     * Permanent address fields, sent as PermanentAddress and the Per-prefixed elements, with
     * SPerPinCode going as PerPincode.
     */
    public static String SPermanentAddress;
    public static String SPerCity;
    public static String SPerState;
    public static String SPerCountry;
    public static String SPerPinCode;
    public static String SPerTelephone;

    /**
     * Present address fields, sent as PresentAddress and the Pre-prefixed elements, for example
     * SPresentPincode as PrePincode.
     */
    public static String SPresentAddress;
    public static String SPresentCity;
    public static String SPresentState;
    public static String SPresentCountry;
    public static String SPresentPincode;
    public static String SPresentTelephone;

    /**
     * SF-prefixed fields go to F-prefixed elements with the S dropped, for example SFFirstName as
     * FFirstName and SFSubCaste as FSubCast.
     */
    public static String SFFirstName;
    public static String SFMiddleName;
    public static String SFLastName;
    public static String SFNationality;
    public static String SFPOB;
    public static String SFAdharNo;
    public static String SFSubCaste;
    public static String SFNameOfSchool;
    public static String SFNameOfCollege;
    /**
     * Sent as PEducation rather than an F-prefixed name.
     */
    public static String SFEducation;

    /**
     * SM-prefixed fields go to M-prefixed elements in the same way, for example SMNationality as
     * Mnationality.
     */
    public static String SMFirstName;
    public static String SMMiddleName;
    public static String SMLastName;
    public static String SMNationality;
    public static String SMPOB;
    public static String SMAdharNo;
    public static String SMSubCaste;
    public static String SMNameOfSchool;
    public static String SMNameOfCollege;
    public static String SMEducation;

    /**
     * Work and contact fields for the SF group, sent as FEmployement, FWorkPin, FPAN and similar,
     * each keeping its string form.
     */
    public static String SFEmployment;
    public static String SFDesignation;
    public static String SFBusinessName;
    public static String SFBusinessNature;
    public static String SFWorkAddress;
    public static String SFMonthlyIncome;
    public static String SFWorkCity;
    public static String SFWorkState;
    public static String SFWorkCountry;
    public static String SFWorkPin;
    public static String SFWorkTelephone;
    public static String SFMobileNo;
    public static String SFEmailId;
    public static String SFPan;
    public static String SFPassport;

    /**
     * Work and contact fields for the SM group, sent as MEmployement, MMobileNO, MPAN and similar.
     */
    public static String SMEmployment;
    public static String SMDesignation;
    public static String SMBusinessName;
    public static String SMBusinessNature;
    public static String SMWorkAddress;
    public static String SMMonthlyIncome;
    public static String SMWorkCity;
    public static String SMWorkState;
    public static String SMWorkCountry;
    public static String SMWorkPin;
    public static String SMWorkTelephone;
    public static String SMMobileNo;
    public static String SMEmailId;
    public static String SMPan;
    public static String SMPassport;

    public static String SLastSchool;
    public static String SLastSchoolAddress;
    public static String SLastClass;
    public static String SLastClassMedium;

    /**
     * The first sibling's fields are sent as SsiblingName1, SsiblingAge1, SsiblingGender1 and
     * SsiblingClass1; the age goes as a string.
     */
    public static String SSiblingName1;
    public static String SSiblingAge1;
    public static String SSiblingGender1;
    public static String SSiblingClass1;
    public static String SSibling1School;

    /**
     * The second sibling's fields mirror the first, with a 2 suffix on each element name.
     */
    public static String SSiblingName2;
    public static String SSiblingAge2;
    public static String SSiblingGender2;
    public static String SSiblingClass2;
    public static String SSibling2School;

    public static String SYearOfPassing;
    public static String SGName1;
    public static String SGAddress1;
    public static String SGCity1;
    public static String SGState1;
    public static String SGCountry1;
    public static String SGPincode1;
    public static String SGTelephone1;
    public static String SGMobileNo1;

    public static String SGName2;
    public static String SGAddress2;
    public static String SGCity2;
    public static String SGState2;
    public static String SGCountry2;
    public static String SGPincode2;
    public static String SGTelephone2;
    public static String SGMobileNo2;

    /**
     * Assigned by ApplicantLogin from the last row of the login reply's Table, and left unchanged
     * when that table is empty.
     */
    public static String TokenID;
    public static String SFatherEducation;
    public static String SMotherEducation;

    public static String ContactEmail;
    public static String Loginlink;
    /**
     * Sent unchanged as the Distance element of the admission request.
     */
    public static String distancefromschool;
}
