// Stand-in for the maker's remote-preference messages (SDK not available): protobuf-nano messages with the
// fields the app sets, serialised for real. A storage is a version (生) and items (趋); an item is a page (来),
// a key (苦), a type (果), an enabled flag (的) and one value, whose setter the type picks.
package com.zenralix.mpsp.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface PreferenceProto {

    final class PreferenceStorage extends MessageNano {
        public long 生;
        public PreferenceItem[] 趋 = new PreferenceItem[0];

        public static PreferenceStorage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PreferenceStorage(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt64(1, 生);
            for (PreferenceItem item : 趋) {
                output.writeMessage(2, item);
            }
        }

        @Override
        protected int computeSerializedSize() {
            int size = CodedOutputByteBufferNano.computeInt64Size(1, 生);
            for (PreferenceItem item : 趋) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, item);
            }
            return size;
        }

        @Override
        public PreferenceStorage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                } else if (tag == 8) {
                    生 = input.readInt64();
                } else if (tag == 18) {
                    PreferenceItem item = new PreferenceItem();
                    input.readMessage(item);
                    PreferenceItem[] items = java.util.Arrays.copyOf(趋, 趋.length + 1);
                    items[趋.length] = item;
                    趋 = items;
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    final class PreferenceItem extends MessageNano {
        public String 苦 = "";
        public int 果;
        public boolean 的;
        public String 来 = "";
        /** The value set by the setter that matches 果; null when none was set. */
        public Object value;

        public void 有(boolean v) { value = v; }
        public void 三(int v) { value = v; }
        public void 避(long v) { value = v; }
        public void 利(float v) { value = v; }
        public void 席(double v) { value = v; }
        public void 人(String v) { value = v; }
        public void 为(byte[] v) { value = v; }
        public void 本(IntArray v) { value = v; }
        public void 今(StringArray v) { value = v; }
        public void 克(TimeInterval v) { value = v; }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeString(1, 苦 == null ? "" : 苦);
            output.writeInt32(2, 果);
            output.writeBool(3, 的);
            output.writeString(4, 来 == null ? "" : 来);
            if (value instanceof Boolean) output.writeBool(5, (Boolean) value);
            else if (value instanceof Integer) output.writeInt32(6, (Integer) value);
            else if (value instanceof Long) output.writeInt64(7, (Long) value);
            else if (value instanceof Float) output.writeFloat(8, (Float) value);
            else if (value instanceof Double) output.writeDouble(9, (Double) value);
            else if (value instanceof String) output.writeString(10, (String) value);
            else if (value instanceof byte[]) output.writeBytes(11, (byte[]) value);
            else if (value instanceof IntArray) output.writeMessage(12, (IntArray) value);
            else if (value instanceof StringArray) output.writeMessage(13, (StringArray) value);
            else if (value instanceof TimeInterval) output.writeMessage(14, (TimeInterval) value);
        }

        @Override
        protected int computeSerializedSize() {
            int size = CodedOutputByteBufferNano.computeStringSize(1, 苦 == null ? "" : 苦)
                    + CodedOutputByteBufferNano.computeInt32Size(2, 果)
                    + CodedOutputByteBufferNano.computeBoolSize(3, 的)
                    + CodedOutputByteBufferNano.computeStringSize(4, 来 == null ? "" : 来);
            if (value instanceof Boolean) size += CodedOutputByteBufferNano.computeBoolSize(5, (Boolean) value);
            else if (value instanceof Integer) size += CodedOutputByteBufferNano.computeInt32Size(6, (Integer) value);
            else if (value instanceof Long) size += CodedOutputByteBufferNano.computeInt64Size(7, (Long) value);
            else if (value instanceof Float) size += CodedOutputByteBufferNano.computeFloatSize(8, (Float) value);
            else if (value instanceof Double) size += CodedOutputByteBufferNano.computeDoubleSize(9, (Double) value);
            else if (value instanceof String) size += CodedOutputByteBufferNano.computeStringSize(10, (String) value);
            else if (value instanceof byte[]) size += CodedOutputByteBufferNano.computeBytesSize(11, (byte[]) value);
            else if (value instanceof MessageNano) {
                int field = value instanceof IntArray ? 12 : value instanceof StringArray ? 13 : 14;
                size += CodedOutputByteBufferNano.computeMessageSize(field, (MessageNano) value);
            }
            return size;
        }

        @Override
        public PreferenceItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: return this;
                    case 10: 苦 = input.readString(); break;
                    case 16: 果 = input.readInt32(); break;
                    case 24: 的 = input.readBool(); break;
                    case 34: 来 = input.readString(); break;
                    case 40: value = input.readBool(); break;
                    case 48: value = input.readInt32(); break;
                    case 56: value = input.readInt64(); break;
                    case 69: value = input.readFloat(); break;
                    case 73: value = input.readDouble(); break;
                    case 82: value = input.readString(); break;
                    case 90: value = input.readBytes(); break;
                    case 98: value = new IntArray(); input.readMessage((MessageNano) value); break;
                    case 106: value = new StringArray(); input.readMessage((MessageNano) value); break;
                    case 114: value = new TimeInterval(); input.readMessage((MessageNano) value); break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }
    }

    final class StringArray extends MessageNano {
        public String[] 生 = new String[0];

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            for (String s : 生) output.writeString(1, s);
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            for (String s : 生) size += CodedOutputByteBufferNano.computeStringSize(1, s);
            return size;
        }

        @Override
        public StringArray mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    生 = java.util.Arrays.copyOf(生, 生.length + 1);
                    生[生.length - 1] = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }

    final class IntArray extends MessageNano {
        public int[] 生 = new int[0];

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            for (int v : 生) output.writeInt32(1, v);
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            for (int v : 生) size += CodedOutputByteBufferNano.computeInt32Size(1, v);
            return size;
        }

        @Override
        public IntArray mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 8) {
                    生 = java.util.Arrays.copyOf(生, 生.length + 1);
                    生[生.length - 1] = input.readInt32();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }

    /** A quiet period in epoch milliseconds (0 leaves that side open): valid while now lies outside it. */
    final class TimeInterval extends MessageNano {
        public long start;
        public long end;

        public boolean isValid() {
            long now = System.currentTimeMillis();
            return !((start == 0 || now >= start) && (end == 0 || now < end));
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt64(1, start);
            output.writeInt64(2, end);
        }

        @Override
        protected int computeSerializedSize() {
            return CodedOutputByteBufferNano.computeInt64Size(1, start) + CodedOutputByteBufferNano.computeInt64Size(2, end);
        }

        @Override
        public TimeInterval mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 8) start = input.readInt64();
                else if (tag == 16) end = input.readInt64();
                else if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
