// Stand-in for Firebase Auth's signed-in user: keeps the e-mail and password it is given; updates complete at once.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
  public String email;
  public String password;

  public Task<Void> updatePassword(String password) {
    this.password = password;
    return Tasks.forResult(null);
  }

  public Task<Void> updateEmail(String email) {
    this.email = email;
    return Tasks.forResult(null);
  }
}
