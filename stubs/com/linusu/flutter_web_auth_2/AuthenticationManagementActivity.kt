// Stand-in for the web-auth plugin's activity that runs an authentication.
package com.linusu.flutter_web_auth_2

open class AuthenticationManagementActivity : android.app.Activity()
