/*
 * Central table of SOAP call identifiers: each OPERATION_NAME field holds a bare operation string,
 * three URL fields hold service endpoints, and each SOAPAction_For field is built during class
 * initialization by appending one operation string to the shared target namespace. Every operation
 * name declared here has a matching SOAPAction field. The fields are static but not final, so any
 * code can read or reassign them. The SOAPAction strings are computed only once, so reassigning
 * the namespace or an operation field later leaves them unchanged.
 */
package com.dradevo;

/**
 * Declares no methods and no constructor, so the implicit public constructor exists, but every
 * value is read through the class name and needs no instance.
 */
public class APIController {

	/**
	 * The string value, not the field name, is what the SOAPAction fields below are built from, so
	 * editing a value changes the matching action too; spellings such as Sibiling and Dairy are
	 * carried into the actions exactly as written.
	 */
	public static String OPERATION_NAME_DOBValidation = "DOBValidation";
	public static String OPERATION_NAME_AdmissionStartEnd = "AdmissionStartEnd";
	public static String OPERATION_NAME_GetReligionCategory = "GetReligionCategory";
	public static String OPERATION_NAME_GetSibilingData = "GetSibilingData";
	public static String OPERATION_NAME_SentEmail = "SentEmail";

	public static String OPERATION_NAME_ApplicantLogin = "ApplicantLogin";
	public static String OPERATION_NAME_ApplicantStatus = "ApplicantStatus";
	public static String OPERATION_NAME_AdmissionFlag = "AdmissionFlag";

	public static String OPERATION_NAME_InsertAdmissionDetails = "InsertAdmissionDetails";

	public static String OPERATION_NAME_GetMobileConfigForNotification = "GetMobileConfigForNotification";

	public static String OPERATION_NAME_CheckIMEIRegisteredOrNot = "CheckIMEIRegisteredOrNot";
	public static String OPERATION_NAME_InsertNotificationDetails = "InsertNotificationDetails";
	/**
	 * The value differs from the field name by an underscore before Schedule, so
	 * SOAPAction_For_InsertNotificationDetailsSchedule ends in InsertNotificationDetails_Schedule
	 * rather than InsertNotificationDetailsSchedule.
	 */
	public static String OPERATION_NAME_InsertNotificationDetailsSchedule = "InsertNotificationDetails_Schedule";
	public static String OPERATION_NAME_InsertMobileDetails = "InsertMobileDetails";
	public static String OPERATION_NAME_VerifiedSuccessfully = "VerifiedSuccessfully";
	public static String OPERATION_NAME_DeleteRegisterStudent = "DeleteRegisterStudent";

	public static String OPERATION_NAME_GetChildrenList = "GetChildrenList";
	public static String OPERATION_NAME_Authentication = "Authentication";

	public static String OPERATION_NAME_GetActiveUser = "GetActiveUser";
	public static String OPERATION_NAME_GetMessage = "GetMessage";
	public static String OPERATION_NAME_StartChat = "StartChat";
	public static String OPERATION_NAME_MessageReadOn = "MessageReadOn";
	public static String OPERATION_NAME_ChangePassword = "ChangePassword";

	public static String OPERATION_NAME_GetStudentProfile = "GetStudentProfile";

	public static String OPERATION_NAME_GetMessageList = "GetMessageList";
	public static String OPERATION_NAME_GetMessageDetails = "GetMessageDetails";
	/**
	 * Named DeleteMessage but holding DeleteNotification, so code that uses this field or its
	 * SOAPAction asks for DeleteNotification.
	 */
	public static String OPERATION_NAME_DeleteMessage = "DeleteNotification";
	public static String OPERATION_NAME_SetMessageReadOn = "SetMessageReadOn";

	public static String OPERATION_NAME_GetAssignmentList = "GetAssignmentList";
	public static String OPERATION_NAME_GetAssignmentDetails = "GetAssignmentDetails";
	public static String OPERATION_NAME_DeleteAssignmentMessage = "DeleteAssignmentMessage";
	public static String OPERATION_NAME_SetAssignmentReadOn = "SetAssignmentReadOn";

	public static String OPERATION_NAME_GetDigitalDiaryList = "GetDigitalDiaryList";
	public static String OPERATION_NAME_SetDigitalDairyReadOn = "SetDigitalDairyReadOn";
	public static String OPERATION_NAME_DeleteDigitalDairyMessage = "DeleteDigitalDairyMessage";
	public static String OPERATION_NAME_SetAllDigitalDiaryReadOn = "SetAllDigitalDiaryReadOn";
	public static String OPERATION_NAME_GetAllTabUnreadCount = "GetAllTabUnreadCount";

	/**
	 * The PrinciDesk field names shorten the word, while the values spell it out, so the list
	 * operation string is GetPrincipalDeskList.
	 */
	public static String OPERATION_NAME_GetPrinciDeskList = "GetPrincipalDeskList";
	public static String OPERATION_NAME_GetPrinciDeskDetails = "GetPrincipalDeskDetails";
	public static String OPERATION_NAME_DeletePrincipalDeskMessage = "DeletePrincipalDeskMessage";
	public static String OPERATION_NAME_SetPrincipalDeskReadOn = "SetPrincipalDeskReadOn";

	/**
	 * Common prefix of every SOAPAction field; because it already ends in a slash, plain
	 * concatenation with an operation name gives the full action with no separator added.
	 */
	public static String APPLICATION_TARGET_NAMESPACE = "http://tempuri.org/";
	/**
	 * Three separate endpoints are declared while all actions share the one namespace above;
	 * nothing here ties an operation to a particular endpoint, so the calling code chooses which
	 * URL goes with which action.
	 */
	public static String APPLICATION_ADMISSION_HOST_URL = "http://192.168.1.111/schooladmission/Service1.asmx";
	public static String APPLICATION_HOST_URL = "http://203.0.113.68/schoolwebservice/Service1.asmx";
	public static String CHAT_HOST_URL = "http://192.168.1.115/chatservice/Service.asmx";

	/**
	 * Static field initializers run in textual order, and Java rejects a simple-name forward
	 * reference in them, so each SOAPAction line must stay below the namespace and the operation
	 * field it reads; this one yields the namespace followed by DOBValidation.
	 */
	public static String SOAPAction_For_DOBValidation = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_DOBValidation;
	public static String SOAPAction_For_AdmissionStartEnd = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_AdmissionStartEnd;
	public static String SOAPAction_For_GetReligionCategory = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetReligionCategory;
	public static String SOAPAction_For_GetSibilingData = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetSibilingData;
	public static String SOAPAction_For_SentEmail = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_SentEmail;

	public static String SOAPAction_For_ApplicantLogin = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_ApplicantLogin;
	public static String SOAPAction_For_AdmissionFlag = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_AdmissionFlag;
	public static String SOAPAction_For_ApplicantStatus = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_ApplicantStatus;

	public static String SOAPAction_For_InsertAdmissionDetails = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_InsertAdmissionDetails;

	public static String SOAPAction_For_GetMobileConfigForNotification = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetMobileConfigForNotification;

	public static String SOAPAction_For_CheckIMEIRegisteredOrNot = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_CheckIMEIRegisteredOrNot;
	public static String SOAPAction_For_InsertNotificationDetails = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_InsertNotificationDetails;
	public static String SOAPAction_For_InsertNotificationDetailsSchedule = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_InsertNotificationDetailsSchedule;
	public static String SOAPAction_For_VerifiedSuccessfully = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_VerifiedSuccessfully;
	public static String SOAPAction_For_InsertMobileDetails = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_InsertMobileDetails;
	public static String SOAPAction_For_DeleteRegisterStudent = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_DeleteRegisterStudent;

	public static String SOAPAction_For_GetChildrenList = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetChildrenList;
	public static String SOAPAction_For_Authentication = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_Authentication;

	/**
	 * The chat-related actions are built from the same namespace as the rest, even though a
	 * separate chat endpoint is declared above.
	 */
	public static String SOAPAction_For_GetActiveUser = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetActiveUser;
	public static String SOAPAction_For_GetMessage = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetMessage;
	public static String SOAPAction_For_StartChat = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_StartChat;
	public static String SOAPAction_For_MessageReadOn = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_MessageReadOn;
	public static String SOAPAction_For_ChangePassword = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_ChangePassword;
	public static String SOAPAction_For_GetStudentProfile = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetStudentProfile;

	public static String SOAPAction_For_GetMessageList = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetMessageList;
	public static String SOAPAction_For_GetMessageDetails = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetMessageDetails;
	/**
	 * Resolves to the namespace followed by DeleteNotification, taken from the operation field's
	 * value rather than from this field's name.
	 */
	public static String SOAPAction_For_DeleteMessage = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_DeleteMessage;
	public static String SOAPAction_For_SetMessageReadOn = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_SetMessageReadOn;

	public static String SOAPAction_For_GetAssignmentList = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetAssignmentList;
	public static String SOAPAction_For_GetAssignmentDetails = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetAssignmentDetails;
	public static String SOAPAction_For_DeleteAssignmentMessage = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_DeleteAssignmentMessage;
	public static String SOAPAction_For_SetAssignmentReadOn = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_SetAssignmentReadOn;

	public static String SOAPAction_For_GetDigitalDiaryList = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetDigitalDiaryList;
	public static String SOAPAction_For_SetDigitalDairyReadOn = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_SetDigitalDairyReadOn;
	public static String SOAPAction_For_DeleteDigitalDairyMessage = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_DeleteDigitalDairyMessage;
	public static String SOAPAction_For_SetAllDigitalDiaryReadOn = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_SetAllDigitalDiaryReadOn;

	public static String SOAPAction_For_GetPrinciDeskList = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetPrinciDeskList;
	/**
	 * Ends in GetPrincipalDeskDetails, the spelled-out value, although the field name uses
	 * PrinciDesk.
	 */
	public static String SOAPAction_For_GetPrinciDeskDetails = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetPrinciDeskDetails;
	public static String SOAPAction_For_DeletePrincipalDeskMessage = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_DeletePrincipalDeskMessage;
	public static String SOAPAction_For_SetPrincipalDeskReadOn = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_SetPrincipalDeskReadOn;

	/**
	 * Placed after the principal desk group although its operation field sits among the digital
	 * diary names; the placement has no effect because it reads only fields declared earlier.
	 */
	public static String SOAPAction_For_GetAllTabUnreadCount = APPLICATION_TARGET_NAMESPACE + OPERATION_NAME_GetAllTabUnreadCount;

}
