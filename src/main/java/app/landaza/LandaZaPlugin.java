/*
 * Owns the shared state behind the channel calls and performs each remote card operation.
 * getCards, getCard and addCard read connection, sending its key with each request through the
 * connection object held in its data; each builds a JSON payload where needed, sends the request
 * and turns failures into PaymentException or LandaZaException. addCard starts an activity and
 * keeps the waiting reply, which onActivityResult completes by posting a ReplyTask to the stored
 * handler. toErrorList turns any failure into the three-entry list every reply uses.
 */
package app.landaza;

import app.tasks.CaptureState;

import app.contacts.ResultParser;

import intents.ResultData;

import payments.ErrorCode;
import payments.PaymentException;

import cards.CardRecord;

import connection.MirPayConnection;
import connection.MirPayMethod;
import connection.MirPayStatus;

import serialization.SerializationException;

import codecs.CardDetailsCodec;
import codecs.Codecs;

import channel.ResultCallback;

import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the shared LandaZa connection state; a pending add-card call waits in pendingResult until
 * its activity result arrives.
 */
public final class LandaZaPlugin implements ActivityResultListener {

  public static LandaZaPlugin instance;
  public final ArrayList pendingCalls = new ArrayList();
  public Context context;
  public Activity activity;
  /**
   * Null means not connected, which every task checks before calling in; key is the string sent
   * with every request and data the connection object that sends it.
   */
  public CaptureState connection;
  public final ArrayList queue = new ArrayList();
  /**
   * Holds the list, handler and callback of the add-card call waiting for its activity result;
   * onActivityResult reads the list from value, the callback from data and the handler from key.
   */
  public CaptureState pendingResult;
  public boolean active = false;

  public static LandaZaPlugin getInstance() {
    if (instance == null) {
      instance = new LandaZaPlugin();
    }
    return instance;
  }

  /**
   * Always three entries: [code, message, null] for a LandaZaException, otherwise [toString, simple
   * class name, cause and stack trace].
   */
  public static ArrayList toErrorList(Throwable error) {
    String stackTrace;
    ArrayList errors = new ArrayList(3);
    if ((error instanceof LandaZaException)) {
      LandaZaException landaZaError = (LandaZaException) error;
      errors.add(landaZaError.errorCode);
      errors.add(landaZaError.getMessage());
      errors.add(null);
    } else {
      errors.add(error.toString());
      errors.add(error.getClass().getSimpleName());
      stackTrace = Log.getStackTraceString(error);
      // For example, an IllegalStateException("x") with no cause gives
      // ["java.lang.IllegalStateException: x", "IllegalStateException", "Cause: null, Stacktrace:
      // " followed by the trace text].
      errors.add("Cause: " + error.getCause() + ", Stacktrace: " + stackTrace);
    }

    return errors;
  }

  /**
   * Needs both an activity and a connection; those failures throw LandaZaException, serialization
   * failures PaymentException.
   */
  public final void addCard(String encryptedCardData, CaptureState pendingReply) throws PaymentException {
    if (activity == null) {
      throw new LandaZaException("NO_ACTIVITY", "Add card requires a foreground activity.");
    }

    CaptureState conn = connection;
    if (conn == null) {
      throw new LandaZaException("NO_CONNECTION", "Requires mir pay connection.");
    }

    conn.getClass();
    String payload;
    String failure = "Failed to serialize request";
    try {
      Codecs.addCardCodec.getClass();
      try {
        // The payload is {"encryptedCardData": <argument>}; a JSONException becomes
        // SerializationException and then PaymentException with INTERNAL_ERROR.
        JSONObject obj = new JSONObject();
        obj.put("encryptedCardData", encryptedCardData);
        payload = obj.toString();
      } catch (JSONException jsonError) {
        throw new SerializationException("Failed to serialize CardRequest", jsonError);
      }
    } catch (SerializationException serializationError) {
      throw new PaymentException(failure, ErrorCode.INTERNAL_ERROR, serializationError);
    }

    String key = (String) conn.key;
    CaptureState request = new CaptureState(MirPayMethod.ADD_CARD, key, payload, 10);
    CaptureState response = ((MirPayConnection) conn.data).send(request);
    // Any error status fails the call; on success the response data is the Intent to start.
    if (response.hasError()) {
      throw new PaymentException("Failed to add card", ErrorCode.INTERNAL_ERROR);
    }
    Intent intent = (Intent) response.data;

    // The result arrives in onActivityResult with the same request code.
    this.activity.startActivityForResult(intent, 200419);
    // pendingResult is set only after the activity has started, replacing any earlier pending
    // reply.
    this.pendingResult= pendingReply;
  }

  public final void disconnect() throws PaymentException {
    String closedMessage = "Connection already closed";
    // A null connection throws NullPointerException here, before the lock is taken.
    MirPayConnection landaZaConnection = (MirPayConnection) this.connection.data;
    // Holding the connection's lock keeps the connected check, the unbind and the reset together,
    // so two disconnects cannot both unbind.
    synchronized (landaZaConnection.lock) {
      if (!landaZaConnection.connected) {
        throw new PaymentException(closedMessage, ErrorCode.DISCONNECTED);
      } else {
        try {
          // unbindService throws IllegalArgumentException when the service is not bound, reported
          // as the same DISCONNECTED error as an already-closed connection.
          landaZaConnection.context.unbindService(landaZaConnection);
          landaZaConnection.connected = false;
          landaZaConnection.service = null;
          landaZaConnection.listener.getClass();
        } catch (IllegalArgumentException e) {
          throw new PaymentException(closedMessage, ErrorCode.DISCONNECTED, e);
        }
      }
    }
  }

  public final List getCards() throws PaymentException {
    String payload;
    CaptureState conn = this.connection;
    if (conn == null) {
      throw new LandaZaException("NO_CONNECTION", "Requires mir pay connection.");
    } else {
      String key = (String) conn.key;
      // A card list request sends only the connection key and no payload.
      CaptureState request = new CaptureState(MirPayMethod.CARD_LIST, key, null, 10);
      MirPayConnection landaZaConnection = (MirPayConnection) conn.data;
      CaptureState response = landaZaConnection.send(request);
      // Having no payment card is not an error: it yields an empty list.
      if (!response.hasError() || (MirPayStatus) response.value != MirPayStatus.ERROR_LANDAZA_NO_AVAILABLE_PAYMENT_CARD) {
        // Trace: an error status of ERROR_LANDAZA_NO_AVAILABLE_PAYMENT_CARD skips this throw,
        // payload stays null and the empty list is returned; any other error status throws here.
        if (response.hasError()) {
          throw new PaymentException("Failed to get cards", ErrorCode.INTERNAL_ERROR);
        }
      }

      ArrayList l = new ArrayList();
      if (!response.hasError()) {
        // On success the JSON body is read from the response key; a null body also yields the
        // empty list.
        payload = (String) response.key;
      } else {
        payload = null;
      }

      if (payload != null) {
        try {
          return (List) Codecs.cardListCodec.decode(payload);
        } catch (SerializationException serializationError) {
          throw new PaymentException("Failed to serialize request", ErrorCode.INTERNAL_ERROR, serializationError);
        }
      }
      return l;
    }
  }

  public final CardRecord getCard(String referenceId) throws PaymentException {
    String key;
    CaptureState conn = connection;
    if (conn == null) {
      throw new LandaZaException("NO_CONNECTION", "Requires mir pay connection.");
    }

    conn.getClass();
    String payload;
    String failure = "Failed to serialize request";
    try {
      CardDetailsCodec cardDetailsCodec = Codecs.cardDetailsCodec;
      try {
        JSONObject obj = new JSONObject();
        // The payload is {"referenceId": <argument>}, sent with the CARD_DETAILS method.
        obj.put("referenceId", referenceId);
        payload = obj.toString();
      } catch (JSONException jsonError) {
        throw new SerializationException("Failed to serialize CardRequest", jsonError);
      }
    } catch (SerializationException serializationError) {
      throw new PaymentException(failure, ErrorCode.INTERNAL_ERROR, serializationError);
    }

    key = (String) conn.key;
    CaptureState request = new CaptureState(MirPayMethod.CARD_DETAILS, key, payload, 10);
    CaptureState response = ((MirPayConnection) conn.data).send(request);

    // Having no payment card is not an error: it yields null.
    if (!response.hasError() || (MirPayStatus) response.value != MirPayStatus.ERROR_LANDAZA_NO_AVAILABLE_PAYMENT_CARD) {
      if (response.hasError()) {
        throw new PaymentException("Failed to get card", ErrorCode.INTERNAL_ERROR);
      }
    }

    // A successful response with no body also yields null.
    if (!response.hasError()) {
      payload = (String) response.key;
    } else {
      payload = null;
    }
    if (payload != null) {
      try {
        return (CardRecord) Codecs.cardDetailsCodec.decode(payload);
      } catch (SerializationException serializationError) {
        // Decoding failures reuse the serialize-request message with INTERNAL_ERROR.
        throw new PaymentException(failure, ErrorCode.INTERNAL_ERROR, serializationError);
      }
    }
    return null;
  }

  @Override
  public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
    List errors;
    // Results for any other request code are left alone, and the method returns false.
    if (requestCode == 200419) {
      // Only for RESULT_OK, with an intent, is the result parsed and true
      // returned.
      if (resultCode == Activity.RESULT_OK && intent != null) {
        try {
          // ResultParser.parse may throw PaymentException, which the catch below turns into an
          // error reply.
          ResultData result = ResultParser.parse(intent);
          CaptureState p = pendingResult;
          if (p != null) {
            ArrayList l = (ArrayList) p.value;
            // The token goes to index 0 of the waiting list, where the caller reads the result.
            l.add(0, result.token);
            Runnable reply = new ReplyTask(
                11, (ResultCallback) p.data, (ArrayList) p.value);
            ((Handler) p.key).post(reply);
          }
        } catch (PaymentException paymentError) {
          CaptureState pending = pendingResult;
          if (pending != null) {
            errors = LandaZaPlugin.toErrorList(paymentError);
            ((ArrayList) pending.value).addAll(errors);
            ReplyTask reply = new ReplyTask(10, (ResultCallback) pending.data, (ArrayList) pending.value);
            ((Handler) pending.key).post(reply);
          }
        }

        // pendingResult is cleared after either outcome, so a later result cannot answer the same
        // call again.
        pendingResult = null;
        return true;
      } else {
        // A canceled result or a missing intent replies with a "Process canceled" error list, yet
        // the method still returns false.
        CaptureState p = pendingResult;
        if (p != null) {
          List canceled = LandaZaPlugin.toErrorList(new Exception("Process canceled"));
          ResultCallback cb = (ResultCallback) p.data;
          // Sent once, by the posted reply.
          ((ArrayList) p.value).addAll(canceled);
          Runnable reply = new ReplyTask(10, cb, (ArrayList) p.value);
          ((Handler) p.key).post(reply);
        }

        pendingResult = null;
      }
    }

    return false;
  }
}
