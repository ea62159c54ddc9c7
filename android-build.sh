#!/usr/bin/env bash
# Android steps of the Maven build (called by the pom in generate-sources):
# unpacks the AARs and puts their classes on the class path, builds each src/main/sql/<Name>.sql
# into the asset databases/<Name>, runs Debian's aapt for R and the resource package,
# and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
ZIEL="$PWD/target"
RAHMEN=/usr/share/android-framework-res/framework-res.apk

# AARs: classes into target/classes (test-only AARs into target/test-classes), res/ to aapt
mkdir -p "$ZIEL/classes" "$ZIEL/test-classes" "$ZIEL/aar"
RES_ARGS=()
PAKETE=()
for aar in "$ZIEL"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    ausgepackt="$ZIEL/aar/$name"
    if [ -f "$ZIEL/aars/main/$name.aar" ]; then klassen="$ZIEL/classes"; else klassen="$ZIEL/test-classes"; fi
    if [ ! -f "$ausgepackt/.fertig" ]; then
        rm -rf "$ausgepackt"; mkdir -p "$ausgepackt"
        unzip -q -o "$aar" -d "$ausgepackt"
        for jar in "$ausgepackt"/classes.jar "$ausgepackt"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$klassen"
        done
        # Debian's aapt rejects <id name="x"/> in values files
        if [ -d "$ausgepackt/res" ]; then
            find "$ausgepackt/res" -name '*.xml' -path '*values*' -exec \
                sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        fi
        touch "$ausgepackt/.fertig"
    fi
    if [ "$klassen" = "$ZIEL/classes" ] && [ -d "$ausgepackt/res" ] && [ -n "$(ls -A "$ausgepackt/res")" ]; then
        RES_ARGS+=(-S "$ausgepackt/res")
        PAKETE+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$ausgepackt/AndroidManifest.xml" | head -1)")
    fi
done

# Assets: src/main/assets plus the databases built from src/main/sql
rm -rf "$ZIEL/assets"; mkdir -p "$ZIEL/assets/databases"
[ -d src/main/assets ] && cp -r src/main/assets/. "$ZIEL/assets/"
for sql in src/main/sql/*.sql; do
    [ -f "$sql" ] || continue
    db="$ZIEL/assets/databases/$(basename "$sql" .sql)"
    sqlite3 -bail "$db" < "$sql"
done

# Served release of the update server stand-in (stubs/test/java/.../updater/Aktualisierungsserver): the files of
# src/test/server, each <Name>.sql there applied to a copy of the asset database <Name>, the metadata plist in
# UTF-16, the "Test" variants; and the server's certificate, which the tests' JVM trusts (see the pom)
rm -rf "$ZIEL/server"; cp -r src/test/server "$ZIEL/server"
for sql in "$ZIEL"/server/*.sql; do
    db="${sql%.sql}"
    cp "$ZIEL/assets/databases/$(basename "$db")" "$db"
    sqlite3 -bail "$db" < "$sql"; rm "$sql"
done
iconv -f UTF-8 -t UTF-16 src/test/server/InventarMetadaten.plist > "$ZIEL/server/InventarMetadaten.plist"
mkdir -p "$ZIEL/server/Test"
cp "$ZIEL"/server/{Struktur,Kalkulationsformulare,Kalkulationsformulare.plist,WellVAT_Grafiken.zip} "$ZIEL/server/Test/"
[ -f "$ZIEL/server.p12" ] || keytool -genkeypair -alias localhost -keyalg RSA -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -keystore "$ZIEL/server.p12" -storetype PKCS12 -storepass aktualisierung

# R and the resource package
rm -rf "$ZIEL/generated-sources/r"; mkdir -p "$ZIEL/generated-sources/r"
EXTRA=()
if [ ${#PAKETE[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PAKETE[*]}")"); fi
aapt package -f -m --auto-add-overlay "${EXTRA[@]}" \
    -J "$ZIEL/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${RES_ARGS[@]}" -A "$ZIEL/assets" -I "$RAHMEN" -F "$ZIEL/resources.ap_"
# BuildConfig.java is a first-commit file; aapt writes none, nothing else may either
find "$ZIEL/generated-sources/r" -name BuildConfig.java -delete

mkdir -p "$ZIEL/test-classes/com/android/tools"
cat > "$ZIEL/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$ZIEL/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$ZIEL/assets
android_custom_package=de.minobex.farbstoffsortiment
EOF
