// Stand-in for the service of the digital currency wallet app (cn.gov.pbc.hwsdk, another program
// on the phone, not rebuilt), which the wallet's digital currency screens bind by its action and
// package and send requests to: JSON that names the request by its requestId and the soft wallet
// by its id. It holds one wallet, opened or not: the soft wallet (its id, phone number, level and
// balance), the hard wallet under it (its id and balance) and the bank cards bound to the soft
// wallet. It answers, from that wallet, the requests of the withdrawal job: the wallet token
// (2021), the soft wallet's information (1009), the hard wallet's information and balance (2002),
// the bound bank cards (1027), the red packet to claim (1022: the wallet holds none), the return
// of an amount from the hard wallet to the soft wallet (2004), the hard wallet's state (2020: its
// last transaction that went through, a return being of type 0003 and status 00, with its index,
// amount and counter; none before the first) and the exchange of an amount of the soft wallet
// into a bound bank card (1008); an amount over the balance that it is taken from is
// refused (TSM1006 for the hard wallet, APP1004 for the soft wallet), as is a card not bound
// (APP1018). A request for a wallet that it does not hold, or any other request, is answered as
// failed.
package cn.gov.pbc.hwsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class WalletService extends Service {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile Wallet wallet;

    /** Opens the wallet (a soft wallet of the phone number and level given, with a hard wallet under it); returns it. */
    public static Wallet open(String mobileNo, String walletLevel) {
        wallet = new Wallet(mobileNo, walletLevel);
        return wallet;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IWalletService.Stub() {
            {
                attachInterface(this, DESCRIPTOR);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public String getVersion() {
                return "1.0";
            }

            @Override
            public void request(String param, IWalletCallback callback) throws RemoteException {
                String answer;
                try {
                    answer = answer(new JSONObject(param)).toString();
                } catch (JSONException e) {
                    answer = "{\"status\":-1,\"errorCode\":\"PARAM_ERROR\",\"errorMsg\":\"not a request\"}";
                }
                callback.onResult(answer);
            }
        };
    }

    private static JSONObject answer(JSONObject request) throws JSONException {
        String id = request.optString("requestId");
        Wallet held = wallet;
        String walletId = request.optString("parentWalletId", request.optString("walletId"));
        if (held == null || !held.softWalletId.equals(walletId)) {
            return failed("WALLET_NOT_FOUND", "wallet not opened");
        }
        JSONObject answer = new JSONObject().put("status", 0);
        switch (id) {
            case "2021":
                held.widToken = UUID.randomUUID().toString();
                return answer.put("widToken", held.widToken);
            case "1009":
                held.widTk = UUID.randomUUID().toString();
                return answer.put("parentWalletId", held.softWalletId).put("userId", request.optString("userId"))
                    .put("mobileNo", held.mobileNo).put("walletLevel", held.walletLevel).put("walletStatus", "0")
                    .put("walletCreateTime", held.created).put("widTk", held.widTk);
            case "2002":
                return answer.put("walletId", held.hardWalletId).put("parentWalletId", held.softWalletId)
                    .put("userId", request.optString("userId"))
                    .put("walletBal", cny(held.balance));
            case "1027":
                JSONArray cards = new JSONArray();
                for (JSONObject card : held.cards) {
                    cards.put(card);
                }
                return answer.put("bindCardList", cards);
            case "1022":
                return answer;
            case "2020":
                JSONObject last = held.lastHardTransaction;
                return last == null ? answer.put("userId", request.optString("userId"))
                    : new JSONObject(last.toString()).put("status", 0).put("userId", request.optString("userId"));
            case "2004":
                return held.hardWalletId.equals(request.optString("walletId")) ? held.returnToSoftWallet(request, answer)
                    : failed("WALLET_NOT_FOUND", "hard wallet not opened");
            case "1008":
                return held.exchangeToCard(request, answer);
            default:
                return failed("NOT_SUPPORTED", "request " + id + " not supported");
        }
    }

    private static JSONObject failed(String code, String message) throws JSONException {
        return new JSONObject().put("status", -1).put("errorCode", code).put("errorMsg", message);
    }

    /** An amount as the requests carry it ("CNY480.75"), in fen; -1 when it is not one. */
    private static long fen(String amount) {
        if (!amount.startsWith("CNY")) {
            return -1;
        }
        try {
            long fen = new BigDecimal(amount.substring("CNY".length())).movePointRight(2).longValueExact();
            return fen > 0 ? fen : -1;
        } catch (ArithmeticException | NumberFormatException e) {
            return -1;
        }
    }

    private static String cny(long fen) {
        return String.format(Locale.ROOT, "CNY%d.%02d", fen / 100, fen % 100);
    }

    /** The wallet that the app holds. */
    public static final class Wallet {
        final String softWalletId = walletId();
        final String hardWalletId = walletId();
        final String mobileNo;
        final String walletLevel;
        final String created = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        final List<JSONObject> cards = new CopyOnWriteArrayList<>();
        volatile long balance;
        volatile long softBalance;
        volatile String widToken;
        volatile String widTk;
        volatile JSONObject lastHardTransaction;
        int atc;

        Wallet(String mobileNo, String walletLevel) {
            this.mobileNo = mobileNo;
            this.walletLevel = walletLevel;
        }

        public String softWalletId() {
            return softWalletId;
        }

        public String hardWalletId() {
            return hardWalletId;
        }

        /** Sets the hard wallet's balance, in fen. */
        public Wallet balance(long fen) {
            balance = fen;
            return this;
        }

        /** Binds a bank card to the soft wallet. */
        public Wallet bindCard(String cardNo, String bankCode, String bankName, String ownerName) {
            try {
                cards.add(new JSONObject().put("bindCardNo", cardNo).put("bindCardBankCd", bankCode)
                    .put("bindCardBankName", bankName).put("bindCardName", ownerName).put("bindCardType", "01"));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        /** 2004: moves the amount from the hard wallet to the soft wallet, within the hard wallet's balance. */
        synchronized JSONObject returnToSoftWallet(JSONObject request, JSONObject answer) throws JSONException {
            long amount = fen(request.optString("amount"));
            if (amount < 0) {
                return failed("PARAM_ERROR", "not an amount");
            }
            if (amount > balance) {
                return failed("TSM1006", "insufficient balance");
            }
            balance -= amount;
            softBalance += amount;
            lastHardTransaction = new JSONObject().put("tranType", "0003").put("tranStatus", "00")
                .put("transIndex", request.optString("transactionNo")).put("amount", request.optString("amount"))
                .put("atc", String.valueOf(++atc));
            return answer;
        }

        /** 1008: pays the amount from the soft wallet into a bound bank card, within the soft wallet's balance. */
        synchronized JSONObject exchangeToCard(JSONObject request, JSONObject answer) throws JSONException {
            long amount = fen(request.optString("amount"));
            if (amount < 0) {
                return failed("PARAM_ERROR", "not an amount");
            }
            if (cards.stream().noneMatch(card -> card.optString("bindCardNo").equals(request.optString("bankCardNo")))) {
                return failed("APP1018", "bank card not bound");
            }
            if (amount > softBalance) {
                return failed("APP1004", "insufficient balance");
            }
            softBalance -= amount;
            return answer.put("userId", request.optString("userId")).put("txAmount", cny(amount))
                .put("walletBalance", cny(softBalance)).put("txVoucherNo", UUID.randomUUID().toString().replace("-", ""));
        }

        private static String walletId() {
            return String.format(Locale.ROOT, "%016d", Math.floorMod(RANDOM.nextLong(), 10_000_000_000_000_000L));
        }
    }
}
