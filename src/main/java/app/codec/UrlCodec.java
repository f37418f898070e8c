/*
 * Converts URL text using UTF-8: percent-decoding strings, strictly decoding raw bytes through one
 * shared decoder, and percent-escaping with one shared escaper.
 */
package app.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import com.google.common.escape.Escaper;
import com.google.common.net.PercentEscaper;

import exceptions.WrappedException;

public abstract class UrlCodec
{
	/**
	 * Shared across all calls, and a CharsetDecoder keeps state while decoding, which is why
	 * decodeBuffer is synchronized.
	 */
	private static final CharsetDecoder utf8Decoder;
	private static final Escaper escaper;

	static
	{
		// REPORT makes malformed bytes raise an exception instead of being replaced.
		utf8Decoder = Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT);

		// 百分号转义，以下字符不转义，空格不转换为+
		escaper = new PercentEscaper("-_.!~*'()@:$&,;=[]/", false);
	}

	public static String decode(String url)
	{
		try
		{
			// URLDecoder also turns '+' into a space.
			return URLDecoder.decode(url, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new WrappedException(e);
		}
	}

	/**
	 * 将ByteBuffer按UTF-8解码为字符串，遇到格式错误的输入时抛出异常
	 *
	 * @throws CharacterCodingException 输入不是合法的UTF-8
	 */
	public static synchronized String decodeBuffer(ByteBuffer url) throws CharacterCodingException
	{
		// Reads the buffer from its position to its limit.
		return utf8Decoder.decode(url).toString();
	}

	/**
	 * 对URL字符串进行百分号转义
	 */
	public static String escape(String url)
	{
		return escaper.escape(url);
	}
}
