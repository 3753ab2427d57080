// Stand-in for flutter_web_auth_2's authentication activity.
package com.linusu.flutter_web_auth_2

open class AuthenticationManagementActivity : android.app.Activity()
