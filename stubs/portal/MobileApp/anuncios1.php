<!DOCTYPE html>
<!-- Stand-in for the portal's page anuncios1.php (stubs/portal/PortalStandIn.java serves it). -->
<html>
<head><meta charset="utf-8"><title>Anuncios</title></head>
<body><h1>Anuncios</h1></body>
</html>
