// Stand-in for the maker's check-virus protobuf-nano messages (not available): the request lists the
// installed apps (appInfos, field 1: packageName 1, versionName 2, signature 3); the response names the
// flagged packages (packageNames, field 1). Serialised for real.
package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface CheckVirus {

    final class AppInfo extends MessageNano {
        public String packageName = "";
        public String versionName = "";
        public String signature = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (packageName != null && !packageName.isEmpty()) output.writeString(1, packageName);
            if (versionName != null && !versionName.isEmpty()) output.writeString(2, versionName);
            if (signature != null && !signature.isEmpty()) output.writeString(3, signature);
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (packageName != null && !packageName.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, packageName);
            if (versionName != null && !versionName.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, versionName);
            if (signature != null && !signature.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(3, signature);
            return size;
        }

        @Override
        public AppInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                } else if (tag == 10) {
                    packageName = input.readString();
                } else if (tag == 18) {
                    versionName = input.readString();
                } else if (tag == 26) {
                    signature = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    final class CheckVirusRequest extends MessageNano {
        public AppInfo[] appInfos = new AppInfo[0];

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (appInfos != null) {
                for (AppInfo info : appInfos) {
                    if (info != null) output.writeMessage(1, info);
                }
            }
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (appInfos != null) {
                for (AppInfo info : appInfos) {
                    if (info != null) size += CodedOutputByteBufferNano.computeMessageSize(1, info);
                }
            }
            return size;
        }

        @Override
        public CheckVirusRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                } else if (tag == 10) {
                    AppInfo info = new AppInfo();
                    input.readMessage(info);
                    AppInfo[] infos = java.util.Arrays.copyOf(appInfos, appInfos.length + 1);
                    infos[appInfos.length] = info;
                    appInfos = infos;
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    final class CheckVirusResponse extends MessageNano {
        public String[] packageNames = new String[0];

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (packageNames != null) {
                for (String name : packageNames) {
                    if (name != null) output.writeString(1, name);
                }
            }
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (packageNames != null) {
                for (String name : packageNames) {
                    if (name != null) size += CodedOutputByteBufferNano.computeStringSize(1, name);
                }
            }
            return size;
        }

        @Override
        public CheckVirusResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                } else if (tag == 10) {
                    String[] names = java.util.Arrays.copyOf(packageNames, packageNames.length + 1);
                    names[packageNames.length] = input.readString();
                    packageNames = names;
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }
}
