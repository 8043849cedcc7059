/*
 * Computes the MD5 order signature as hex. The local OrderServer uses the same function to check
 * incoming orders, so a change to the filtering, ordering or joining here changes what both sides
 * compute and what the server accepts.
 */
package com.velromex.ad;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class VivoSignUtils {
    // vivo's order signature: the non-empty params but signature and signMethod, sorted by key,
    // joined as key=value&..., then "&" and the MD5 of the app key; the MD5 of all that
    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order without touching the caller's map,
        // so amount comes before orderDesc. A null key would throw here.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null || value.isEmpty() || key.equals("signature") || key.equals("signMethod")) {
                continue;
            }
            sb.append(key).append('=').append(value).append('&');
        }
        // The loop leaves a trailing '&', which joins the pairs to md5(appKey):
        // amount=100&orderDesc=打赏一元&<md5 of k>. When no pair survives, only md5(appKey) is hashed.
        return md5(sb.append(md5(appKey)).toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so a digest that starts with zero bytes still gives
            // 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Every Java platform must provide MD5, so the checked exception is wrapped here and
            // callers need not handle it.
            throw new IllegalStateException(e);
        }
    }
}
