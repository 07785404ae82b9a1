// Stand-in for the program's web servlet server: the accounts and device owners it keeps.
package stubs.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Accounts (key: e-mail in upper case) and device owners (key: device_ip as the program sends
 * it), kept in one JSON file that is rewritten after each change.
 */
final class WebState {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    static final class Account {
        String email;
        String fullName;
        String nickname;
        String phone;
        String language;
        /** SHA-256 text of the password, as the program sends it. */
        String pass;
        /** Token of the account's confirmation, given at creation. */
        String token;
        boolean confirmed;
        /** Pending confirmation code, null once confirmed. */
        String code;
        /** The account's "login extended" value, returned by syncDB. */
        long loginExtended;
        /** Password recovery: token given at the request, code sent, opHash given after the code. */
        String recoverToken;
        String recoverCode;
        String recoverOpHash;
    }

    static final class Owner {
        String email;
        boolean unlockAllow;
    }

    Map<String, Account> accounts = new LinkedHashMap<>();
    Map<String, Owner> owners = new LinkedHashMap<>();

    private transient Path _file;

    static WebState load(Path file_) throws IOException {
        WebState state = null;
        if (Files.exists(file_)) {
            state = GSON.fromJson(Files.readString(file_, StandardCharsets.UTF_8), WebState.class);
        }
        if (state == null) {
            state = new WebState();
        }
        if (state.accounts == null) {
            state.accounts = new LinkedHashMap<>();
        }
        if (state.owners == null) {
            state.owners = new LinkedHashMap<>();
        }
        state._file = file_;
        return state;
    }

    void save() throws IOException {
        Files.writeString(_file, GSON.toJson(this), StandardCharsets.UTF_8);
    }

    Account findByToken(String token_) {
        for (Account account : accounts.values()) {
            if (account.token != null && account.token.equals(token_)) {
                return account;
            }
        }
        return null;
    }
}
