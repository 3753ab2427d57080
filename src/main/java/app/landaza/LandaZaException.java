/*
 * RuntimeException carrying a string error code, which toErrorList places first in its error list,
 * ahead of the message.
 */
package app.landaza;

public class LandaZaException extends RuntimeException {

  public final String errorCode;

  public LandaZaException(String errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }
}
