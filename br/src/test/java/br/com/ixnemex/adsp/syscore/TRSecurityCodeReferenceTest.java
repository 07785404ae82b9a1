package br.com.ixnemex.adsp.syscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/**
 * The owner unlock code a device checks in 0x83 CLEAR_BY_OWNER: six digits of the owner's hash (the
 * first 4 of the 8 login-hash bytes the device was given, little-endian), the device's source id and
 * its challenge, so that a code given for one of them is refused for any other.
 */
public class TRSecurityCodeReferenceTest {

  @Test
  public void theOwnerCodeIsBoundToOwnerDeviceAndChallenge() {
    // An account's login_extended, sent to devices big-endian.
    final byte[] loginHash = ByteBuffer.allocate(8).putLong(1402534262012014385L).array();
    final int owner = ByteBuffer.wrap(loginHash, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    final int device = 0x0A000015; // 10.0.0.21
    final int code = TRSecurityCodeReference.ownerUnlockCode(owner, device, 264525);

    assertEquals(447899, code); // as a device took it
    assertEquals("447-899", TRSecurityCodeReference.format6(code));
    assertEquals("012-345", TRSecurityCodeReference.format6(12345));
    assertNotEquals(code, TRSecurityCodeReference.ownerUnlockCode(owner + 1, device, 264525));
    assertNotEquals(code, TRSecurityCodeReference.ownerUnlockCode(owner, device + 1, 264525));
    assertNotEquals(code, TRSecurityCodeReference.ownerUnlockCode(owner, device, 264526));
  }
}
