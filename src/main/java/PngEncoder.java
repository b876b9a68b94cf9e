/*
 * Encodes an LCDUI Image as uncompressed PNG bytes in memory. Pixels are read as ARGB ints and
 * split into four channel arrays. They are then interleaved into RGBA rows, each led by a zero
 * filter byte, wrapped in zlib stored blocks and packed into IHDR, IDAT and IEND chunks, each
 * closed by a CRC-32. The CRC lookup table is a static field built on the first checksum and
 * reused by every later encode.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class PngEncoder
{
	private static int[] crcTable  = null;

	public static byte[] toPngBytes (Image image)
	{
		try
		{
			int width = image.getWidth();
			int height = image.getHeight();

			// Memory grows with the pixel count: a 240x320 image needs 76800 ints plus four
			// 76800-byte channel arrays.
			int[] generalARGBArray = new int[width * height];

			byte[] transparencyBuffer = new byte[width * height];
			byte[] redBuffer = new byte[width * height];
			byte[] greenBuffer = new byte[width * height];
			byte[] blueBuffer = new byte[width * height];

			image.getRGB(generalARGBArray, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

			int valueHolder;

			for (int i=0; i<generalARGBArray.length; i++) //converts ARGB array to 4 byte arrays
			{
				valueHolder = generalARGBArray[i];
				// The arithmetic shift sign-extends, but the byte cast keeps only the low eight
				// bits, and those hold the alpha value.
				transparencyBuffer[i] = (byte)((valueHolder & 0xff000000) >> 24);
				redBuffer[i] = (byte)((valueHolder & 0x00ff0000) >>> 16);
				greenBuffer[i] = (byte)((valueHolder & 0x0000ff00) >>> 8);
				blueBuffer[i] = (byte)(valueHolder & 0x000000ff);
			}
			// Dropping the int array before encoding lets it be collected while the larger raw and
			// compressed buffers are built.
			generalARGBArray=null;

			System.gc();

			return PngEncoder.toPngBytes(width,height,transparencyBuffer,redBuffer,greenBuffer,blueBuffer);
		}

		catch (IOException ie)
		{
			return null;
		}
	}

	private static byte[] toPngBytes (int width, int height, byte[] a, byte[] r, byte[] g, byte[] b)
		throws IOException
	{
		byte[] header = new byte[]{(byte)137, (byte)80, (byte)78, (byte)71, (byte)13, (byte)10, (byte)26, (byte)10};
		byte[] ihdr = PngEncoder.makeIHDR(width,height);
		byte[] idat = PngEncoder.makeIDAT(width,height,a,r,g,b);
		byte[] iend = PngEncoder.makeIEND();

		ByteArrayOutputStream pngstream = new ByteArrayOutputStream(header.length + ihdr.length + idat.length + iend.length);

		pngstream.write(header);
		pngstream.write(ihdr);
		pngstream.write(idat);
		pngstream.write(iend);

		return pngstream.toByteArray();

	}

	private static byte[] makeIHDR (int width, int height)
		throws IOException
	{
		ByteArrayOutputStream ihdrbytes = new ByteArrayOutputStream(13);
		DataOutputStream ihdr = new DataOutputStream(ihdrbytes);

		ihdr.writeInt(width);
		ihdr.writeInt(height);
		// Bit depth 8 and colour type 6, which PNG defines as RGBA, followed by the default
		// compression, filter and interlace methods.
		ihdr.writeByte((byte)8);
		ihdr.writeByte((byte)6);
		ihdr.writeByte((byte)0);
		ihdr.writeByte((byte)0);
		ihdr.writeByte((byte)0);

		return PngEncoder.makeChunk("IHDR",ihdrbytes.toByteArray());
	}

	private static byte[] makeIDAT (int width, int height, byte[] a, byte[] r, byte[] g, byte[] b)
		throws IOException
	{
		// A 2x3 image gives 4*2*3 + 3 = 27 bytes: three rows, each of one filter byte and eight
		// pixel bytes.
		byte[] rawdata = new byte[4 * width * height + height]; //add height cuz each line adds one null byte at the start
		int i,j,k;
		i=j=k=0;

		for (j=0; j<height; j++)
		{
			rawdata[k++] = (byte)0;
			for (int h=0; h<width; h++)
			{
				//order = RGBA
				rawdata[k++] = r[i];
				rawdata[k++] = g[i];
				rawdata[k++] = b[i];
				rawdata[k++] = a[i++];
			}
		}
		
		byte[] compressed = PngEncoder.toZlibStored(rawdata);
		rawdata = null;
		return PngEncoder.makeChunk("IDAT",compressed);
	}

	private static byte[] makeIEND ()
		throws IOException
	{
		return PngEncoder.makeChunk("IEND",new byte[]{});
	}

	private static byte[] makeChunk (String chunkType, byte[] data)
		throws IOException
	{
		ByteArrayOutputStream chunk = new ByteArrayOutputStream(12 + data.length);
		DataOutputStream dos = new DataOutputStream(chunk);
		byte[] chk = new byte[4];

		dos.writeInt(data.length);

		for (int i=0; i<4; i++)
		{
			chk[i] = (byte) chunkType.charAt(i);
		}

		dos.write(chk);
		dos.write(data);
		// The CRC covers the four type bytes and the data but not the length field; it starts from
		// all ones and is inverted at the end.
		int crc = PngEncoder.updateCrc(PngEncoder.updateCrc(0xffffffff, chk), data);
		crc = crc ^ 0xffffffff;
		dos.writeInt(crc);

		return chunk.toByteArray();
	}

	private static int updateCrc (int crc, byte[] data)
	{
		if (PngEncoder.crcTable == null)
		{
			int c;
			PngEncoder.crcTable = new int[256];

			for (int n=0; n < 256; ++n)
			{
				c=n;

				for (int k=0; k < 8; ++k)
				{
					c = ((c&1)>0) ? 0xedb88320 ^ (c>>>1) : c>>>1;
				}

				PngEncoder.crcTable[n]=c;
			}
		}

		for (int n=0; n < data.length; ++n)
		{
			// Masking with 0xff keeps the index in 0..255, even though the byte is sign-extended
			// when it is xored into the int.
			crc = PngEncoder.crcTable[(crc ^ data[n])&0xff] ^ (crc>>>8);
		}

		return crc;
	}

	private static byte[] toZlibStored (byte[] b)
		throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(b.length + 6 + (b.length/32000) * 5); //the 6 is for the header and checksum, 5 bytes are added for each 32k bytes that are stored
		DataOutputStream dos = new DataOutputStream(baos);
		
		dos.writeByte((byte)0x08); //CMF byte
		// With CMF 0x08 and FLG 0x1d, 0x08 * 256 + 0x1d = 2077 = 31 * 67, which meets the zlib
		// header check.
		dos.writeByte((byte)0x1d); //FLG byte
		
		int position = 0;
		
		// A stored block holds at most 65535 bytes; with 32000-byte blocks, 70000 bytes are
		// written as blocks of 32000, 32000 and a final 6000.
		while (b.length - position > 32000)
		{
			PngEncoder.writeStoredBlock(dos,false,b,position,(char)32000);
			position += 32000;
		}
		
		PngEncoder.writeStoredBlock(dos,true,b,position,(char)(b.length - position));
		dos.writeInt(PngEncoder.adler32(b));
		return baos.toByteArray();
	}
	
	private static void writeStoredBlock (DataOutputStream dos, boolean lastBlock, byte[] b, int start, char len)
		throws IOException
	{
		// Bit 0 of the header byte marks the final block, and a zero block type means stored; LEN
		// and its one's complement NLEN follow, least significant byte first.
		dos.writeByte((byte)(lastBlock == true? 0x01 : 0x00));
		dos.writeByte((byte)len);
		dos.writeByte((byte)((len >> 8) & 0xff));
		dos.writeByte((byte)~len);
		dos.writeByte((byte)((~len >> 8) & 0xff));
		dos.write(b,start,len);
	}
	
	private static int adler32 (byte[] b)
	{
		int s1 = 1;
		int s2 = 0;
		
		for (int i=0; i<b.length; i++)
		{
			// Signed bytes are converted to 0..255 first, so a byte of -1 adds 255.
			s1 = (s1 + (b[i] >= 0 ? b[i]  : 256 + b[i])) % 65521;
			s2 = (s2 + s1) % 65521;
		}
		
		return (s2 << 16) + s1;
	}
}
