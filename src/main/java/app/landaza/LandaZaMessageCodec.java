/*
 * Extends Flutter's StandardMessageCodec with custom types: CardRecord is written under type byte
 * 128 and read back, CardInfo under 129 and CardEvent under 130, each as a list of its fields.
 * Only type 128 is decoded here; every other type byte goes to the superclass. Strings are also
 * rewritten: one containing an ErrorCode name is sent as just that name, so a message such as
 * "failed: ACCESS_DENIED" goes out as "ACCESS_DENIED".
 */
package app.landaza;

import cards.CardRecord;
import cards.CardStatus;

import payments.CardInfo;
import payments.ErrorCode;

import events.CardEvent;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class LandaZaMessageCodec extends StandardMessageCodec {
  public static final LandaZaMessageCodec instance = new LandaZaMessageCodec();

  @Override
  public final Object readValueOfType(byte type, ByteBuffer buffer) {
    // A card arrives as a list of three strings and a status name.
    if (type == -128) {
      // The fields arrive as one list read with the normal codec; fewer than four entries makes
      // get throw IndexOutOfBoundsException.
      ArrayList fields = (ArrayList) this.readValue(buffer);
      String referenceId = (String) fields.get(0);
      String title = (String) fields.get(1);
      String description = (String) fields.get(2);
      String statusName = (String) fields.get(3);
      CardStatus status;
      // Any name other than the three listed maps to DISPOSED; a null name makes the string switch
      // throw NullPointerException.
      switch (statusName) {
        case "PENDING":
          status = CardStatus.PENDING;
          break;
        case "SUSPENDED":
          status = CardStatus.SUSPENDED;
          break;
        case "ACTIVE":
          status = CardStatus.ACTIVE;
          break;
        default:
          status = CardStatus.DISPOSED;
          break;
      }
      return new CardRecord(referenceId, title, description, status);
    }

    return super.readValueOfType(type, buffer);
  }

  @Override
  public final void writeValue(ByteArrayOutputStream stream, Object value) {
    if (value instanceof CardRecord) {
      // The int 128 writes the single byte that readValueOfType receives as -128, since Java bytes
      // are signed.
      stream.write(128);
      CardRecord card = (CardRecord) value;
      ArrayList l = new ArrayList(4);
      l.add(card.referenceId);
      l.add(card.title);
      l.add(card.description);
      // The status goes out by its toString, which the reader matches against the names in its
      // switch.
      l.add(card.status.toString());
      this.writeValue(stream, l);
    } else {
      ErrorCode code;
      if (value instanceof CardInfo) {
        stream.write(129);
        CardInfo info = (CardInfo) value;
        ArrayList l = new ArrayList(2);
        l.add(info.name);
        l.add(info.value);
        this.writeValue(stream, l);
      } else if (value instanceof CardEvent) {
        stream.write(130);
        CardEvent event = (CardEvent) value;
        ArrayList l = new ArrayList(2);
        l.add(event.id);
        l.add(event.type.toString());
        this.writeValue(stream, l);
      } else if (value instanceof String) {
        ErrorCode[] values = ErrorCode.values();
        code = null;
        // The last error code whose name occurs in the string wins.
        for (ErrorCode candidate : values) {
          // When a string contains several names, the one declared later in ErrorCode overwrites
          // earlier matches.
          if (((String) value).contains(candidate.name())) {
            code = candidate;
          }
        }

        if (code != null) {
          String name;
          // Each listed case yields the constant's own name; a constant missing from the list
          // throws IncompatibleClassChangeError.
          switch (code) {
            case SDK_UPDATE_REQUIRED:
              name = "SDK_UPDATE_REQUIRED";
              break;
            case APP_UPDATE_REQUIRED:
              name = "APP_UPDATE_REQUIRED";
              break;
            case SETUP_NOT_COMPLETE:
              name = "SETUP_NOT_COMPLETE";
              break;
            case SDK_WRONG_VERSION:
              name = "SDK_WRONG_VERSION";
              break;
            case SECURITY_ISSUE:
              name = "SECURITY_ISSUE";
              break;
            case ACCESS_DENIED:
              name = "ACCESS_DENIED";
              break;
            case INTERNAL_ERROR:
              name = "INTERNAL_ERROR";
              break;
            case INVALID_DATA:
              name = "INVALID_DATA";
              break;
            case CONFLICT_DATA:
              name = "CONFLICT_DATA";
              break;
            case CARD_EXPIRED:
              name = "CARD_EXPIRED";
              break;
            case NOT_SUPPORTED_CARD:
              name = "NOT_SUPPORTED_CARD";
              break;
            case REJECTED_BY_ISSUER:
              name = "REJECTED_BY_ISSUER";
              break;
            case DISCONNECTED:
              name = "DISCONNECTED";
              break;
            default:
              throw new IncompatibleClassChangeError();
          }
          super.writeValue(stream, name);
        } else {
          // A string with no error code name is written unchanged.
          super.writeValue(stream, value);
        }
      } else {
        super.writeValue(stream, value);
      }
    }
  }
}
