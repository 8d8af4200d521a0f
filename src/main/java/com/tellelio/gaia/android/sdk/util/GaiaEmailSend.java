/*
 * Hands an email to the device's mail app: it builds a mailto URI from recipient, subject and body
 * and starts an ACTION_SENDTO activity. When no app can take it, the failure is rethrown as a
 * GaiaSdkException that carries a localized message.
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
 * Mail Sending Utility.
 *
 */
public class GaiaEmailSend
{

    //////////////////////////////////////////////////////////////////////////////
    ///
    ///    Method
    ///
    //////////////////////////////////////////////////////////////////////////////

    /**
     *  Send a email.
     *
     *  @param context context
     *  @param strTo To Address
     *  @param strTitle Mail Title
     *  @param strBody Mail Body
     *
     *  @throws GaiaSdkException GaiaSdkException
     */
    public static void _sendIntent(
            Context context, String strTo, String strTitle, String strBody)
                                                throws GaiaSdkException
    {

        // Subject and body are percent-encoded, so "Hi there" becomes "Hi%20there", while strTo is
        // inserted unencoded.
        Uri uri = Uri.parse("mailto:" + strTo + "?subject=" + Uri.encode(strTitle) +  "&body=" + Uri.encode(strBody));
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        try
        {
            // Throws ActivityNotFoundException when no installed app handles the mailto intent.
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Gaia gaia = GaiaFactory.getGaia();
            // Wraps the original exception as the cause and uses the "toast_not_mail_application"
            // string resource as the message.
            throw new GaiaSdkException(
                    GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON,
                    GaiaSdkException.LIB_GAIA, GaiaExceptionCode.MAIL_APPLICATION_IS_NOT_FOUND,
                    context.getString(gaia.getResourceId("toast_not_mail_application", "string")),
                    e);
        }
    }
}
