/*
 * Opens the device's messaging app with a recipient and body already filled in, by starting an
 * activity selected by the SMS MIME type. When no app can take the intent, the failure is rethrown
 * as a GaiaSdkException carrying a localized message.
 */
package com.tellelio.gaia.android.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tellelio.gaia.android.exception.GaiaExceptionCode;
import com.tellelio.gaia.android.exception.GaiaSdkException;
import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;

/**
 * SMS Sending Utility.
 *
 */
public class GaiaSmsSend
{


    //////////////////////////////////////////////////////////////////////////////
    ///
    ///    Method
    ///
    //////////////////////////////////////////////////////////////////////////////

    /**
     *  Send a sms.
     *
     *  @param context context
     *  @param strTo To Address
     *  @param strBody SMS Body
     *
     *  @throws GaiaSdkException GaiaSdkException
     */
    public static void _sendSmsMessage(
            Context context, String strTo, String strBody)
                                                throws GaiaSdkException
    {

        Uri uri = Uri.parse("smsto://");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // setType clears the data URI set above, so the intent is resolved by MIME type alone and
        // the recipient travels only in the extras.
        intent.setType("vnd.android-dir/mms-sms");

        // The "address" and "sms_body" extras are how the messaging app receives the number and
        // the text.
        intent.putExtra("address", strTo);
        intent.putExtra("sms_body", strBody);

        try
        {
            // Throws ActivityNotFoundException when no installed app handles this MIME type.
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Gaia gaia = GaiaFactory.getGaia();
            // Wraps the original exception as the cause and uses the "toast_not_sms_application"
            // string resource as the message.
            throw new GaiaSdkException(
                    GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON,
                    GaiaSdkException.LIB_GAIA, GaiaExceptionCode.SMS_APPLICATION_IS_NOT_FOUND,
                    context.getString(gaia.getResourceId("toast_not_sms_application", "string")),
                    e);
        }
    }
}
