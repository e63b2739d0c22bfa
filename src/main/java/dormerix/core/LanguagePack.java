/*
 * Loads a binary language pack and keeps the translations and font names of one selected language.
 * create opens the file and passes the stream to deserializeLanguagePack, which reads the key
 * table, then each language block, storing the selected block and skipping the others.
 * getTranslatedString then looks strings up by key. The static helpers share fixed buffers, so any
 * stored length must be at most MAX_STRING_LETTERS. Translations are decoded through
 * ApplicationData.defaultFont, so that font must be loaded before create runs.
 */
package dormerix.core;

import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class LanguagePack 
{

    /**
     * Set only when create finishes without an exception.
     */
    public static int currentLanguageID = -1;

    private String[] languageNames;

    private Vector stringKeys; //The string IDs!
    private Vector stringTranslations; //Translations for the selected language
    private Vector stringTranslationsFonts; //Font names for the selected language

    private int[] stringIDs = null;
    private int[] fontIDs = null;

    private int numStringID;
    private int numLanguages;

    public int getNumLanguages()
    {
        return numLanguages;
    }

    /**
     * The name the pack gives language languageID, read for every language, selected or not.
     */
    public String getLanguageName(int languageID)
    {
        return languageNames[languageID];
    }

    private static char[] charBuffer = new char[LanguagePack.MAX_STRING_LETTERS];
    private static byte[] byteBuffer = new byte[LanguagePack.MAX_STRING_LETTERS];
    private static byte[] shortsByteBuffer = new byte[LanguagePack.MAX_STRING_LETTERS * 2];
    private static final int MAX_STRING_LETTERS = 2000;
    /**
     * Returns null when the file cannot be opened or reading throws. In the second case the stream
     * is closed and currentLanguageID is left unchanged.
     */
    public static LanguagePack create(String langPackFilename,int selectedLanguage)
    {
        LanguagePack lp = new LanguagePack();		
        InputStream is = null;
        try
        {
            System.out.println("LanguagePack info: gameTexts.EEE - null on server !!!");
            is = FileManager.OpenFile(langPackFilename);
            if(is==null) return null;

            DataInputStream dis = new DataInputStream(is);
            lp.deserializeLanguagePack(dis,selectedLanguage);

            dis.close();
            currentLanguageID = selectedLanguage;

        }
        catch(Exception e) 
        {
            Log.DEBUG_LOG(16, "Error when loading lang pack!");
            e.printStackTrace();
            try
            {
                lp = null;
                is.close();
            }
            catch(Exception ee) {}
        }

        return lp;

    }

    public LanguagePack()
    {
    }

    /**
     * Looks the key up by linear search. The result always comes from the language chosen in
     * create; languageID is only range-checked and logged. A missing key returns
     * "NO_STRING_FOUND", and so does an exception, for example when the selected language index
     * was not in the file and stringTranslations stayed null.
     */
    public String getTranslatedString(int languageID, String stringID)
    {
        if(languageID>=numLanguages)
            languageID = 0;
        int i = 0;
        try
        {
            for(i=0;i<stringKeys.size();i++)
            {
                if(((String)stringKeys.elementAt(i)).compareTo(stringID)!=0)
                {
                    continue;
                }
                return (String)(stringTranslations.elementAt(i));
            }
        }
        catch (Exception e)
        {
            Log.DEBUG_LOG(16, "Exception when taking string: " + languageID + "," + stringID+","+i);
            return "NO_STRING_FOUND";
        }
        return "NO_STRING_FOUND";
    }


    /**
     * The file layout is: an int key count, then per key an int id, a length-prefixed byte string
     * and an int font id. Next comes an int language count, then per language a 2-byte-per-char
     * name, one 2-byte-per-char translation per key, an int font count and that many
     * length-prefixed byte font names.
     */
    private void deserializeLanguagePack(DataInputStream dis,int selectedLanguage) throws IOException
    {
        //Step 1: read string IDs!
        numStringID = dis.readInt();
        Log.DEBUG_LOG(32, "Number of stringIDs = " + numStringID);
        stringIDs = new int[numStringID];
        stringKeys = new Vector();
        fontIDs = new int[numStringID];
        for(int i=0; i<numStringID; i++)
        {
            stringIDs[i] = dis.readInt();
            stringKeys.addElement(deSerializeString(dis));
            fontIDs[i] = dis.readInt();
            Log.DEBUG_LOG(32, "(StringID, FontID) = " + stringIDs[i] + "," + fontIDs[i]);
        }

        //Step 2: read languages
        numLanguages = dis.readInt();
        Log.DEBUG_LOG(16, "Number of languages = " + numLanguages);
        languageNames = new String[numLanguages];
        stringTranslations = null;
        stringTranslationsFonts = null;
        for(int i=0; i<numLanguages; i++)
        {
            String languageName;
            languageName = deSerializeShortsString(dis);
            Log.DEBUG_LOG(16, "Language: "+languageName);
            languageNames[i] = languageName;
            if(selectedLanguage == i)
            {
                stringTranslations = new Vector();
            }
            for(int k=0; k<numStringID; k++)
            {
                Log.DEBUG_LOG(32, "Decoding string: "+(String)stringKeys.elementAt(k));
                if(selectedLanguage == i)
                {
                    String stringTranslation = deSerializeAndDecodeString(dis);
                    Log.DEBUG_LOG(32, "String translation: "+stringTranslation+"  [langID,index]="+i+","+k);
                    stringTranslations.addElement(stringTranslation);
                }
                else
                    skipShortsString(dis);

            }//for all strings
            int numFonts = dis.readInt();
            if(selectedLanguage == i)
            {
                stringTranslationsFonts = new Vector();
            }

            Log.DEBUG_LOG(16, "Num fonts for language: "+numFonts);
            for(int j=0; j<numFonts; j++)
            {
                String fontName;
                if(selectedLanguage == i)
                {
                    fontName = deSerializeString(dis);
                    Log.DEBUG_LOG(16, "Font name: "+j+","+fontName);
                    stringTranslationsFonts.addElement(fontName);
                }
                else
                    skipString(dis);
            }//for
        }//for all languages
    }

    public static String deSerializeString(DataInputStream dis) throws IOException
    {
        int nameStringLength = dis.readInt();
        // The length is in bytes, and each byte becomes one char.
        dis.readFully(byteBuffer, 0, nameStringLength);
        return new String(byteBuffer, 0, nameStringLength);
    }

    public static String deSerializeShortsString(DataInputStream dis) throws IOException
    {
        int nameStringLength = dis.readInt();
        dis.readFully(shortsByteBuffer, 0, nameStringLength*2);
        for(int i=0; i<nameStringLength;i++)
        {
            // Keeps the low byte of each big-endian 2-byte char, so only characters below 256
            // survive.
            byteBuffer[i] = shortsByteBuffer[i*2+1];
        }
        return new String(byteBuffer, 0, nameStringLength);
    }

    public static String deSerializeAndDecodeString(DataInputStream dis) throws IOException
    {
        int nameStringLength = dis.readInt();

        short charUnicode;
        int i;
        for(i=0; i<nameStringLength;i++)
        {
            charUnicode = dis.readShort();
            // A CR LF pair becomes one placeholder and the length drops by one. For example, 3
            // units A, CR, LF give i=0 A and i=1 the placeholder, the length becomes 2, and the
            // result has 2 chars.
            if(charUnicode == 13) //Carriage return, check what follows it
            {
                charUnicode = dis.readShort();
                if(charUnicode == 10) //CR LF pair: store a placeholder and shorten the string by one
                {
                    charBuffer[i] = '\ufffd';
                    nameStringLength--;
                }
                else //Keep both characters
                {
                    // For CR followed by another unit, both chars are stored and i moves past the
                    // extra one, so the loop still counts each unit read.
                    charBuffer[i] = ApplicationData.defaultFont.getDecodedCharIndex(13);
                    charBuffer[i+1] = ApplicationData.defaultFont.getDecodedCharIndex(charUnicode);
                    i++; //Increase i by one since we added an extra character in the charBuffer
                }
            }
            else
            {
                charBuffer[i] = ApplicationData.defaultFont.getDecodedCharIndex(charUnicode);
            }
        }
        return new String(charBuffer, 0, nameStringLength);
    }

    public static void skipString(DataInputStream dis) throws IOException
    {
        int nameStringLength = dis.readInt();
        dis.skipBytes(nameStringLength);
    }

    public static void skipShortsString(DataInputStream dis) throws IOException
    {
        int nameStringLength = dis.readInt();
        // The length counts chars, so twice that many bytes are skipped.
        dis.skipBytes(nameStringLength*2); //x2 since every char is stored in 2 bytes
    }

}
