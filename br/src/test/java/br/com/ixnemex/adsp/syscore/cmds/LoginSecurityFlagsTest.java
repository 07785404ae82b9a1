package br.com.ixnemex.adsp.syscore.cmds;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

import x.etc.io.streams.TXStreamReader;

/**
 * The security flag byte of a device's login as the program reads it, after the versions (protocol 3)
 * or after the login step (protocol 4): b0 has an owner, b1 has a locker, b2 the owner is the logged
 * user, b3 the locker is, b4 limited; a match bit counts only with its has bit.
 */
public class LoginSecurityFlagsTest {

  @Test
  public void eachFlagBitIsReadAsItsSecurityState() throws Exception {
    for (int flags = 0; flags < 32; flags++) {
      for (byte[] payload : new byte[][]{protocol3(flags), protocol4(flags)}) {
        final TXStreamReader in = TXStreamReader.create(false, payload);
        in.readByte(); // the command id, as TCPConnectionEndPoint reads it first
        final TEndPointCmd_0x01_Login_In login = TEndPointCmd_0x01_Login_In.createIn(in);
        final String at = "flags " + flags + ", protocol " + payload[1];
        assertEquals(at, (flags & 0x01) != 0, login.hasOwner());
        assertEquals(at, (flags & 0x02) != 0, login.isLocked());
        assertEquals(at, (flags & 0x05) == 0x05, login.isMyProperty());
        assertEquals(at, (flags & 0x0A) == 0x0A, login.isLockedByMe());
        assertEquals(at, (flags & 0x10) != 0, login.isLimited());
      }
    }
  }

  /** 01 03 srcId model ucMaj ucMin dspMaj dspMin devType step flags. */
  private static byte[] protocol3(int flags_) {
    return ByteBuffer.allocate(14).put((byte) 0x01).put((byte) 3).putInt(0x0A000033).put(new byte[]{1, 1, 3, 1, 2, 1, 2})
        .put((byte) flags_).array();
  }

  /** 01 04 srcId devType step flags currentRelease pendingRelease 2 x {processor report of 10 bytes}. */
  private static byte[] protocol4(int flags_) {
    return ByteBuffer.allocate(38).put((byte) 0x01).put((byte) 4).putInt(0x0A000033).put(new byte[]{1, 2}).put((byte) flags_)
        .putInt(0).putInt(0).put((byte) 2).put(new byte[]{0, 0, 1, 1, 1, 3, 0, 1, 0, 0}).put(new byte[]{1, 0, 1, 1, 1, 2, 0, 1, 0, 0}).array();
  }
}
