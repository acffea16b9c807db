// Stand-in for the maker's key-event report messages (not available): protobuf-nano messages with the fields the
// app sets, serialised for real.
package policy.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public interface ReportE {

    final class AddictionReportRequest extends MessageNano {
        public int event;
        public String mediaSource = "";
        public String channel = "";
        public String campaign = "";
        public String adGroup = "";
        public String adId = "";
        public String creative = "";
        public String keyword = "";
        public ExtraEntry[] extra = new ExtraEntry[0];
        public int extAdShowCnt;
        public int extAdClickCnt;
        public PlacementIdAdShowCntEntry[] placementIdAdShowCnt = new PlacementIdAdShowCntEntry[0];
        public String extraString1 = "";
        public String extraString2 = "";

        public static final class ExtraEntry extends MessageNano {
            public String key = "";
            public String value = "";

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                writeString(output, 1, key);
                writeString(output, 2, value);
            }

            @Override
            protected int computeSerializedSize() {
                return stringSize(1, key) + stringSize(2, value);
            }

            @Override
            public ExtraEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) return this;
                    if (tag == 10) key = input.readString();
                    else if (tag == 18) value = input.readString();
                    else if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        public static final class PlacementIdAdShowCntEntry extends MessageNano {
            public String key = "";
            public int value;

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                writeString(output, 1, key);
                output.writeInt32(2, value);
            }

            @Override
            protected int computeSerializedSize() {
                return stringSize(1, key) + CodedOutputByteBufferNano.computeInt32Size(2, value);
            }

            @Override
            public PlacementIdAdShowCntEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) return this;
                    if (tag == 10) key = input.readString();
                    else if (tag == 16) value = input.readInt32();
                    else if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, event);
            writeString(output, 2, mediaSource);
            writeString(output, 3, channel);
            writeString(output, 4, campaign);
            writeString(output, 5, adGroup);
            writeString(output, 6, adId);
            writeString(output, 7, creative);
            writeString(output, 8, keyword);
            for (ExtraEntry entry : extra) output.writeMessage(9, entry);
            output.writeInt32(10, extAdShowCnt);
            output.writeInt32(11, extAdClickCnt);
            for (PlacementIdAdShowCntEntry entry : placementIdAdShowCnt) output.writeMessage(12, entry);
            writeString(output, 13, extraString1);
            writeString(output, 14, extraString2);
        }

        @Override
        protected int computeSerializedSize() {
            int size = CodedOutputByteBufferNano.computeInt32Size(1, event)
                    + stringSize(2, mediaSource) + stringSize(3, channel) + stringSize(4, campaign)
                    + stringSize(5, adGroup) + stringSize(6, adId) + stringSize(7, creative) + stringSize(8, keyword)
                    + CodedOutputByteBufferNano.computeInt32Size(10, extAdShowCnt)
                    + CodedOutputByteBufferNano.computeInt32Size(11, extAdClickCnt)
                    + stringSize(13, extraString1) + stringSize(14, extraString2);
            for (ExtraEntry entry : extra) size += CodedOutputByteBufferNano.computeMessageSize(9, entry);
            for (PlacementIdAdShowCntEntry entry : placementIdAdShowCnt) size += CodedOutputByteBufferNano.computeMessageSize(12, entry);
            return size;
        }

        @Override
        public AddictionReportRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: return this;
                    case 8: event = input.readInt32(); break;
                    case 18: mediaSource = input.readString(); break;
                    case 26: channel = input.readString(); break;
                    case 34: campaign = input.readString(); break;
                    case 42: adGroup = input.readString(); break;
                    case 50: adId = input.readString(); break;
                    case 58: creative = input.readString(); break;
                    case 66: keyword = input.readString(); break;
                    case 74: {
                        ExtraEntry entry = new ExtraEntry();
                        input.readMessage(entry);
                        extra = Arrays.copyOf(extra, extra.length + 1);
                        extra[extra.length - 1] = entry;
                        break;
                    }
                    case 80: extAdShowCnt = input.readInt32(); break;
                    case 88: extAdClickCnt = input.readInt32(); break;
                    case 98: {
                        PlacementIdAdShowCntEntry entry = new PlacementIdAdShowCntEntry();
                        input.readMessage(entry);
                        placementIdAdShowCnt = Arrays.copyOf(placementIdAdShowCnt, placementIdAdShowCnt.length + 1);
                        placementIdAdShowCnt[placementIdAdShowCnt.length - 1] = entry;
                        break;
                    }
                    case 106: extraString1 = input.readString(); break;
                    case 114: extraString2 = input.readString(); break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }
    }

    /** The server's acknowledgement. */
    final class AddictionReportResponse extends MessageNano {
        @Override
        public AddictionReportResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }

    static void writeString(CodedOutputByteBufferNano output, int field, String value) throws IOException {
        if (value != null && !value.isEmpty()) output.writeString(field, value);
    }

    static int stringSize(int field, String value) {
        return value != null && !value.isEmpty() ? CodedOutputByteBufferNano.computeStringSize(field, value) : 0;
    }
}
