/*
 * Opens an email draft for the given addresses, subject and body by starting another app.
 * sendWithIntentData tries a mailto URI first. If starting that activity throws,
 * sendWithIntentSelector retries with a chooser over mail apps, and if that also throws, a short
 * toast says no client is installed.
 */
package com.pelrerex.coolmath.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast

class EmailSender(private val context: Context, private val addresses: Array<String>, private val emailSubject: String, private val emailBody: String) {

    fun sendEmail() {
        sendWithIntentData()
    }

    private fun sendWithIntentData() {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        // Addresses are joined with commas, and subject and body are URI encoded so that spaces
        // and ampersands in them cannot break the query string.
        emailIntent.data = Uri.parse(String.format("mailto:%s?subject=%s&body=%s", addresses.joinToString(","), Uri.encode(emailSubject), Uri.encode(emailBody)))
        // NEW_TASK lets the activity start from a context that is not an Activity.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            context.startActivity(emailIntent)
            Log.d("EmailSender", "success with Intent Data")
        } catch (e: Exception) {
            Log.d("EmailSender", "Failed Intent Data, trying selector")
            sendWithIntentSelector()
        }
    }

    private fun sendWithIntentSelector() {
        val selectorIntent = Intent(Intent.ACTION_SENDTO)
        selectorIntent.setData(Uri.parse("mailto:"))
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody)
        // The mailto selector limits the chooser to apps that handle mail, while the extras carry
        // the message itself.
        emailIntent.selector = selectorIntent
        try {
            val chooser = Intent.createChooser(emailIntent, "Email")
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            context.startActivity(chooser)
            Log.d("EmailSender", "success with Intent Selector")
        } catch (e: Exception) {
            Toast.makeText(context, "No email clients installed.", Toast.LENGTH_SHORT).show()
        }
    }
}
