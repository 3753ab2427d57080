// Stand-in for Flutter's StandardMethodCodec: method calls and success or error envelopes in the standard message encoding.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StandardMethodCodec {
  public static final StandardMethodCodec INSTANCE = new StandardMethodCodec(StandardMessageCodec.INSTANCE);

  private final StandardMessageCodec messageCodec;

  public StandardMethodCodec(StandardMessageCodec messageCodec) {
    this.messageCodec = messageCodec;
  }

  private ByteBuffer encode(Object... values) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    for (Object value : values) {
      messageCodec.writeValue(stream, value);
    }
    return ByteBuffer.wrap(stream.toByteArray());
  }

  public ByteBuffer encodeMethodCall(MethodCall call) {
    return encode(call.method, call.arguments);
  }

  public MethodCall decodeMethodCall(ByteBuffer message) {
    message.order(ByteOrder.LITTLE_ENDIAN);
    Object method = messageCodec.readValue(message);
    Object arguments = messageCodec.readValue(message);
    if (!(method instanceof String) || message.hasRemaining()) {
      throw new IllegalArgumentException("Method call corrupted");
    }
    return new MethodCall((String) method, arguments);
  }

  public ByteBuffer encodeSuccessEnvelope(Object result) {
    ByteBuffer value = encode(result);
    ByteBuffer envelope = ByteBuffer.allocate(value.remaining() + 1);
    return envelope.put((byte) 0).put(value).rewind();
  }

  public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
    ByteBuffer value = encode(errorCode, errorMessage, errorDetails);
    ByteBuffer envelope = ByteBuffer.allocate(value.remaining() + 1);
    return envelope.put((byte) 1).put(value).rewind();
  }

  public Object decodeEnvelope(ByteBuffer envelope) {
    envelope.order(ByteOrder.LITTLE_ENDIAN);
    // Every flag but 0 is taken as an error and trailing bytes are never checked; Flutter's codec
    // throws "Envelope corrupted" for either case.
    byte flag = envelope.get();
    if (flag == 0) {
      return messageCodec.readValue(envelope);
    }
    Object code = messageCodec.readValue(envelope);
    Object message = messageCodec.readValue(envelope);
    Object details = messageCodec.readValue(envelope);
    throw new FlutterException((String) code, (String) message, details);
  }
}
