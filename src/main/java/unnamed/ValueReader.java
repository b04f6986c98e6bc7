/*
 * Reader contract that returns one value per call for each primitive, string, enum or nested
 * message. Several of its methods take a Descriptor.
 */
package unnamed;

public interface ValueReader {
   int readInt(Descriptor descriptor);

   double readDouble();

   Decoder readMessage(Descriptor descriptor);

   Object readField(Reader reader);

   long readLong();

   boolean readBoolean();

   boolean isNull();

   char readChar();

   int readEnum();

   byte readByte();

   ValueReader withOptions(Descriptor descriptor);

   short readShort();

   String readString();

   float readFloat();
}
