package util.lib.core.engines;

import util.core.crypto.engines.AesEngine;

// The AES block engine under the name the encryptors use.
public class ContactlessProcessor extends AesEngine {
}
