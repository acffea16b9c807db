// Stand-in for the maker's ad-SDK configuration messages (SDK not available): protobuf-nano messages with the
// fields the app sets, serialised for real. A configuration is a version (生), providers (果) and pages (的); a
// page is a name (生) and placements (果); a placement is its base (苦) plus the splash parameters (有).
package com.zenralix.uniads.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public interface UniAdsProto {

    final class AdsConfiguration extends MessageNano {
        public int 趋;
        public long 生;
        public String 苦 = "";
        public AdsProviderParams[] 果 = new AdsProviderParams[0];
        public AdsPage[] 的 = new AdsPage[0];
        public boolean 报;

        public static AdsConfiguration parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AdsConfiguration(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, 趋);
            output.writeInt64(2, 生);
            output.writeString(3, 苦 == null ? "" : 苦);
            for (AdsProviderParams p : 果) output.writeMessage(4, p);
            for (AdsPage p : 的) output.writeMessage(5, p);
            output.writeBool(6, 报);
        }

        @Override
        protected int computeSerializedSize() {
            int size = CodedOutputByteBufferNano.computeInt32Size(1, 趋)
                    + CodedOutputByteBufferNano.computeInt64Size(2, 生)
                    + CodedOutputByteBufferNano.computeStringSize(3, 苦 == null ? "" : 苦)
                    + CodedOutputByteBufferNano.computeBoolSize(6, 报);
            for (AdsProviderParams p : 果) size += CodedOutputByteBufferNano.computeMessageSize(4, p);
            for (AdsPage p : 的) size += CodedOutputByteBufferNano.computeMessageSize(5, p);
            return size;
        }

        @Override
        public AdsConfiguration mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: return this;
                    case 8: 趋 = input.readInt32(); break;
                    case 16: 生 = input.readInt64(); break;
                    case 26: 苦 = input.readString(); break;
                    case 34: {
                        AdsProviderParams p = new AdsProviderParams();
                        input.readMessage(p);
                        果 = Arrays.copyOf(果, 果.length + 1);
                        果[果.length - 1] = p;
                        break;
                    }
                    case 42: {
                        AdsPage p = new AdsPage();
                        input.readMessage(p);
                        的 = Arrays.copyOf(的, 的.length + 1);
                        的[的.length - 1] = p;
                        break;
                    }
                    case 48: 报 = input.readBool(); break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }
    }

    /** One ad network: its id (苦), app id (果), cache times (的) and its own parameters (苟 for TT, 痛 for UMeng). */
    final class AdsProviderParams extends MessageNano {
        public int 苦;
        public String 果 = "";
        public AdsCacheParams[] 的 = new AdsCacheParams[0];
        private TTProviderParams tt;
        private UMengProviderParams umeng;

        public AdsProviderParams 苟(TTProviderParams value) {
            tt = value;
            umeng = null;
            return this;
        }

        public AdsProviderParams 痛(UMengProviderParams value) {
            umeng = value;
            tt = null;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, 苦);
            output.writeString(2, 果 == null ? "" : 果);
            for (AdsCacheParams p : 的) output.writeMessage(3, p);
            if (tt != null) output.writeMessage(4, tt);
            if (umeng != null) output.writeMessage(5, umeng);
        }

        @Override
        protected int computeSerializedSize() {
            int size = CodedOutputByteBufferNano.computeInt32Size(1, 苦)
                    + CodedOutputByteBufferNano.computeStringSize(2, 果 == null ? "" : 果);
            for (AdsCacheParams p : 的) size += CodedOutputByteBufferNano.computeMessageSize(3, p);
            if (tt != null) size += CodedOutputByteBufferNano.computeMessageSize(4, tt);
            if (umeng != null) size += CodedOutputByteBufferNano.computeMessageSize(5, umeng);
            return size;
        }

        @Override
        public AdsProviderParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: return this;
                    case 8: 苦 = input.readInt32(); break;
                    case 18: 果 = input.readString(); break;
                    case 26: {
                        AdsCacheParams p = new AdsCacheParams();
                        input.readMessage(p);
                        的 = Arrays.copyOf(的, 的.length + 1);
                        的[的.length - 1] = p;
                        break;
                    }
                    case 34: {
                        TTProviderParams p = new TTProviderParams();
                        input.readMessage(p);
                        苟(p);
                        break;
                    }
                    case 42: {
                        UMengProviderParams p = new UMengProviderParams();
                        input.readMessage(p);
                        痛(p);
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }
    }

    final class TTProviderParams extends MessageNano {
        public int[] 果 = new int[0];
        public int 报;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            for (int v : 果) output.writeInt32(1, v);
            output.writeInt32(2, 报);
        }

        @Override
        protected int computeSerializedSize() {
            int size = CodedOutputByteBufferNano.computeInt32Size(2, 报);
            for (int v : 果) size += CodedOutputByteBufferNano.computeInt32Size(1, v);
            return size;
        }

        @Override
        public TTProviderParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 8) {
                    果 = Arrays.copyOf(果, 果.length + 1);
                    果[果.length - 1] = input.readInt32();
                } else if (tag == 16) 报 = input.readInt32();
                else if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }

    final class UMengProviderParams extends MessageNano {
        public String 趋 = "";
        public String 生 = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeString(1, 趋 == null ? "" : 趋);
            output.writeString(2, 生 == null ? "" : 生);
        }

        @Override
        protected int computeSerializedSize() {
            return CodedOutputByteBufferNano.computeStringSize(1, 趋 == null ? "" : 趋)
                    + CodedOutputByteBufferNano.computeStringSize(2, 生 == null ? "" : 生);
        }

        @Override
        public UMengProviderParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 10) 趋 = input.readString();
                else if (tag == 18) 生 = input.readString();
                else if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }

    /** Cache parameters: an ad type (生) and a time (趋). */
    final class AdsCacheParams extends MessageNano {
        public int 生;
        public int 趋;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, 生);
            output.writeInt32(2, 趋);
        }

        @Override
        protected int computeSerializedSize() {
            return CodedOutputByteBufferNano.computeInt32Size(1, 生) + CodedOutputByteBufferNano.computeInt32Size(2, 趋);
        }

        @Override
        public AdsCacheParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 8) 生 = input.readInt32();
                else if (tag == 16) 趋 = input.readInt32();
                else if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }

    /** One ad page: the name the app asks for (生) and the placements that serve it (果). */
    final class AdsPage extends MessageNano {
        public int 苦;
        public String 生 = "";
        public int 趋;
        public AdsPlacement[] 果 = new AdsPlacement[0];

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, 苦);
            output.writeString(2, 生 == null ? "" : 生);
            output.writeInt32(3, 趋);
            for (AdsPlacement p : 果) output.writeMessage(4, p);
        }

        @Override
        protected int computeSerializedSize() {
            int size = CodedOutputByteBufferNano.computeInt32Size(1, 苦)
                    + CodedOutputByteBufferNano.computeStringSize(2, 生 == null ? "" : 生)
                    + CodedOutputByteBufferNano.computeInt32Size(3, 趋);
            for (AdsPlacement p : 果) size += CodedOutputByteBufferNano.computeMessageSize(4, p);
            return size;
        }

        @Override
        public AdsPage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: return this;
                    case 8: 苦 = input.readInt32(); break;
                    case 18: 生 = input.readString(); break;
                    case 24: 趋 = input.readInt32(); break;
                    case 34: {
                        AdsPlacement p = new AdsPlacement();
                        input.readMessage(p);
                        果 = Arrays.copyOf(果, 果.length + 1);
                        果[果.length - 1] = p;
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }
    }

    final class AdsPlacement extends MessageNano {
        public BaseAdsPlacement 苦;
        private SplashParams splash;

        public AdsPlacement 有(SplashParams value) {
            splash = value;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (苦 != null) output.writeMessage(1, 苦);
            if (splash != null) output.writeMessage(2, splash);
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (苦 != null) size += CodedOutputByteBufferNano.computeMessageSize(1, 苦);
            if (splash != null) size += CodedOutputByteBufferNano.computeMessageSize(2, splash);
            return size;
        }

        @Override
        public AdsPlacement mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    if (苦 == null) 苦 = new BaseAdsPlacement();
                    input.readMessage(苦);
                } else if (tag == 18) {
                    SplashParams p = new SplashParams();
                    input.readMessage(p);
                    有(p);
                } else if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }

    /** A placement's slot id (趋) and the numbers the app sets with it (生, 果, 的, 苦). */
    final class BaseAdsPlacement extends MessageNano {
        public int 生;
        public String 趋 = "";
        public int 果;
        public int 的;
        public int 苦;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeInt32(1, 生);
            output.writeString(2, 趋 == null ? "" : 趋);
            output.writeInt32(3, 果);
            output.writeInt32(4, 的);
            output.writeInt32(5, 苦);
        }

        @Override
        protected int computeSerializedSize() {
            return CodedOutputByteBufferNano.computeInt32Size(1, 生)
                    + CodedOutputByteBufferNano.computeStringSize(2, 趋 == null ? "" : 趋)
                    + CodedOutputByteBufferNano.computeInt32Size(3, 果)
                    + CodedOutputByteBufferNano.computeInt32Size(4, 的)
                    + CodedOutputByteBufferNano.computeInt32Size(5, 苦);
        }

        @Override
        public BaseAdsPlacement mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: return this;
                    case 8: 生 = input.readInt32(); break;
                    case 18: 趋 = input.readString(); break;
                    case 24: 果 = input.readInt32(); break;
                    case 32: 的 = input.readInt32(); break;
                    case 40: 苦 = input.readInt32(); break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }
    }

    final class SplashParams extends MessageNano {
        public TTExpressParams 生;
        public GDTSplashParams 趋;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (生 != null) output.writeMessage(1, 生);
            if (趋 != null) output.writeMessage(2, 趋);
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (生 != null) size += CodedOutputByteBufferNano.computeMessageSize(1, 生);
            if (趋 != null) size += CodedOutputByteBufferNano.computeMessageSize(2, 趋);
            return size;
        }

        @Override
        public SplashParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    if (生 == null) 生 = new TTExpressParams();
                    input.readMessage(生);
                } else if (tag == 18) {
                    if (趋 == null) 趋 = new GDTSplashParams();
                    input.readMessage(趋);
                } else if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }

    final class TTExpressParams extends MessageNano {
        public boolean 生;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeBool(1, 生);
        }

        @Override
        protected int computeSerializedSize() {
            return CodedOutputByteBufferNano.computeBoolSize(1, 生);
        }

        @Override
        public TTExpressParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 8) 生 = input.readBool();
                else if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }

    /** No fields are set by the app. */
    final class GDTSplashParams extends MessageNano {
        @Override
        public GDTSplashParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
