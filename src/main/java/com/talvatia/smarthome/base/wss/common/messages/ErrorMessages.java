/*
 * Turns numeric result codes into localized messages from string resources. Code 200 maps to the
 * success text, and 500 to 530 and 534 each map to their own error text. Any code with no case
 * gives an empty string rather than null.
 */
package com.talvatia.smarthome.base.wss.common.messages;

import android.content.Context;

import com.talvatia.smarthome.R;

public final class ErrorMessages {
    public static int lastCode = 0;

    /**
     * The Context only resolves strings in its current locale. For example, 503 returns the
     * CodeDevOffLine text and 531 returns "".
     */
    public static String getErrorMessage(Context context, int code) {
        switch (code) {
            case 200:
                return context.getString(R.string.CodeOk);
            case 500:
                return context.getString(R.string.CodeSystemError);
            case 501:
                return context.getString(R.string.CodeFindFailed);
            case 502:
                return context.getString(R.string.CodeFindTimeOut);
            case 503:
                return context.getString(R.string.CodeDevOffLine);
            case 504:
                return context.getString(R.string.CodeParamsError);
            case 505:
                return context.getString(R.string.CodeTimeOut);
            case 506:
                return context.getString(R.string.CodeSetFailed);
            case 507:
                return context.getString(R.string.CodeRequestFailed);
            case 508:
                return context.getString(R.string.CodeBindFailed);
            case 509:
                return context.getString(R.string.CodeBindExist);
            case 510:
                return context.getString(R.string.CodeServerPastDue);
            case 511:
                return context.getString(R.string.CodeServerClose);
            case 512:
                return context.getString(R.string.CodeServerOffLine);
            case 513:
                return context.getString(R.string.CodeDeviceNotFound);
            case 514:
                return context.getString(R.string.CodeDeviceAuthExist);
            case 515:
                return context.getString(R.string.CodeBindExistOneself);
            case 516:
                return context.getString(R.string.CodeInsertCollectionFailed);
            case 517:
                return context.getString(R.string.CodeDownloadFailed);
            case 518:
                return context.getString(R.string.CodeCompanyNotFound);
            case 519:
                return context.getString(R.string.CodeCommitFailed);
            case 520:
                return context.getString(R.string.CodeRegisterFailed);
            case 521:
                return context.getString(R.string.CodeLoginFailed);
            case 522:
                return context.getString(R.string.CodePassWordError);
            case 523:
                return context.getString(R.string.CodeUserNameError);
            case 524:
                return context.getString(R.string.CodeOrderTaken);
            case 525:
                return context.getString(R.string.CodeTakeOrderFailed);
            case 526:
                return context.getString(R.string.CodeFinishOrderFailed);
            case 527:
                return context.getString(R.string.CodeModifyFailed);
            case 528:
                return context.getString(R.string.CodeRegisterExist);
            case 529:
                return context.getString(R.string.CodeDispatchOrderFailed);
            case 530:
                return context.getString(R.string.CodeUnBindFailed);
            case 534:
                return context.getString(R.string.CodeDeviceUnResponse);
            // Reached by 531 to 533, by every code below 500 except 200, and by every code above
            // 530 except 534.
            default:
                return "";
        }
    }
}
