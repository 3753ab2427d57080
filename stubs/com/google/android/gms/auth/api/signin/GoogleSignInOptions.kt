// Stand-in for Google Sign-In's options: i(json) reads them from JSON.
package com.google.android.gms.auth.api.signin

import org.json.JSONObject

class GoogleSignInOptions(val json: JSONObject) {
    companion object { @JvmStatic fun i(json: String) = GoogleSignInOptions(JSONObject(json)) }
}
